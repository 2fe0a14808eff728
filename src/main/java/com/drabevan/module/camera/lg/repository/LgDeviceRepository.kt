package com.drabevan.module.camera.lg.repository

import app.camera.api.CameraApi
import app.common.framework.base.ext.api
import com.drabevan.arms.base.viewmodel.BaseModel
import com.alibaba.fastjson.JSONObject
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity
import com.drabevan.module.camera.lg.entity.HubAlertConfigEntity
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The LG hub's alert settings on the server (the U+ manager alert API), shared by the hub pages
 * through one instance.
 */
class LgDeviceRepository : BaseModel() {

    /** The hub's alert settings (alert/query/detail), the JSON answer read into a HubAlertConfigEntity. */
    fun queryHubAlertInfo(did: String): Single<ApiResponseWithJava<HubAlertConfigEntity>> {
        return api(CameraApi::class.java).queryAlertDetail(did)
            .map { response ->
                val result = ApiResponseWithJava.copyStatus<HubAlertConfigEntity>(response)
                if (!response.data.isNullOrEmpty()) {
                    result.data = Gson().fromJson(response.data, HubAlertConfigEntity::class.java)
                }
                result
            }
            .subscribeOn(Schedulers.io())
    }

    /** The devices of the hub's alert (alert/query/device), as the server's JSON text. */
    fun queryHubAlertDeviceList(did: String): Single<ApiResponseWithJava<String>> {
        return api(CameraApi::class.java).queryAlertDevice(did).subscribeOn(Schedulers.io())
    }

    /** The alert options of a hub model (alert/query/enum), as the server's JSON text. */
    fun queryHubAlertConfig(model: String): Single<ApiResponseWithJava<String>> {
        return api(CameraApi::class.java).queryAlertEnum(model).subscribeOn(Schedulers.io())
    }

    /** Writes hub attributes (e.g. alarm_bell_index, alarm_status, alarm_bell_volume) through res/write. */
    fun updateHubAlertInfoV2(did: String, params: Map<String, String>): Single<ApiResponseWithJava<String?>> {
        val body = HashMap<String, Any>()
        body["subjectId"] = did
        body["data"] = params
        return api(CameraApi::class.java).writeResources(body)
            .map { it as ApiResponseWithJava<String?> }
            .subscribeOn(Schedulers.io())
    }

    /** The value the device did holds for attr (res/query), as attribute readings. */
    fun queryBlockAttrs(did: String, attr: String): Single<ApiResponseWithJava<List<BlockDetailAttrsEntity>>> {
        val subject = JSONObject()
        subject["subjectId"] = did
        subject["options"] = listOf(attr)
        val query = JSONObject()
        query["data"] = listOf(subject)
        return api(CameraApi::class.java).queryBlockAttrs(query).subscribeOn(Schedulers.io())
    }

    /** Saves the edited alert settings of the hub (alert/edit/info). */
    fun launchLgAlertSetting(alertConfig: HubAlertConfigEntity): Single<ApiResponseWithJava<String>> {
        return api(CameraApi::class.java).editAlertInfo(alertConfig).subscribeOn(Schedulers.io())
    }

    /** Sounds the hub's alarm bell index at volume (alarm_status 1), as a preview of the choice. */
    fun playMusic(did: String, index: String, volume: String): Single<ApiResponseWithJava<String>> {
        val data = HashMap<String, String>()
        data["alarm_status"] = "1"
        data["alarm_bell_index"] = index
        data["alarm_bell_volume"] = volume
        return writeHubProps(did, data)
    }

    /** Stops the hub's alarm bell (alarm_status 0). */
    fun stopMusic(did: String): Single<ApiResponseWithJava<String>> {
        val data = HashMap<String, String>()
        data["alarm_status"] = "0"
        return writeHubProps(did, data)
    }

    private fun writeHubProps(did: String, data: Map<String, String>): Single<ApiResponseWithJava<String>> {
        val body = HashMap<String, Any>()
        body["subjectId"] = did
        body["data"] = data
        return api(CameraApi::class.java).writeResources(body).subscribeOn(Schedulers.io())
    }

    companion object {
        private val shared: LgDeviceRepository by lazy { LgDeviceRepository() }

        fun getInstance(): LgDeviceRepository = shared
    }
}
