package com.drabevan.module.camera.lg.repository

import app.camera.api.CameraApi
import app.common.framework.base.ext.api
import com.drabevan.arms.base.viewmodel.BaseModel
import com.drabevan.external.http.ApiResponseWithJava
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

    companion object {
        private val shared: LgDeviceRepository by lazy { LgDeviceRepository() }

        fun getInstance(): LgDeviceRepository = shared
    }
}
