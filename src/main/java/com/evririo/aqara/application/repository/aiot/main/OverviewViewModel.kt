package com.evririo.aqara.application.repository.aiot.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewConfigEntity
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.main.bean.MainPageWidgetBean
import com.evririo.aqara.overview.bean.AbnormalDeviceQueryEntity
import com.evririo.aqara.service.bean.RoomsEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.account.HttpManager
import app.device.util2.ResultCallback
import app.home.ui.PositionManager
import app.net.scene.ApiResult
import app.repository.aiot.main.OverviewAPI
import java.util.concurrent.ConcurrentHashMap

/**
 * View model of the home overview panels.
 */
class OverviewViewModel : ViewModel() {

    /**
     * The cached overview configuration of one block, as loaded by loadOverviewConfig.
     */
    private val overviewConfig = MutableLiveData<OverviewConfigEntity>()

    fun getOverviewConfig(): MutableLiveData<OverviewConfigEntity> = overviewConfig

    /**
     * Loads, off the main thread, the cached overview configuration of the panel whose block is
     * one of subjectIds at the given index, and posts it (null when the panel has none).
     */
    fun loadOverviewConfig(panelId: String?, subjectIds: ArrayList<String>, index: Int) {
        Schedulers.io().scheduleDirect {
            val configs = OverviewRespoitory().overviewDao.getConfigsByPositionId(panelId)
            overviewConfig.postValue(configs?.firstOrNull { subjectIds.contains(it.subjectId) && it.index == index })
        }
    }

    /**
     * The home's statistics of abnormal cards: by statistics key (as "AbnormalDevice"), the cards
     * of each room name. Set by refresh.
     */
    val statisticsResult = MutableLiveData<ApiResult<Map<String, Map<String, List<MainPageWidgetBean>>>>>()

    /** The rooms of the home of the last refresh, in the home's order. */
    var rooms: List<RoomsEntity> = emptyList()

    /**
     * Queries the statistics of the current home's cards and posts them to statisticsResult; each
     * card gets its block's data, so its name and status rules read them.
     */
    fun refresh() {
        val homeId = PositionManager.getDefault().currentHomeId
        rooms = PositionManager.getDefault().getRoomsByHome(homeId)
        val params = JSONObject()
        params["positionId"] = homeId
        HttpManager.getInstance().postJsonObject(OverviewAPI.MAIN_PAGE_DATA_QUERY_API, params, object : ResultCallback<String> {
            override fun onSuccess(data: String?) {
                val type = object : TypeToken<Map<String, Map<String, List<MainPageWidgetBean>>>>() {}.type
                val result: Map<String, Map<String, List<MainPageWidgetBean>>> = Gson().fromJson(data, type) ?: emptyMap()
                result.values.forEach { rooms -> rooms.values.forEach { cards -> cards.forEach { it.setDatas(null, it.blockData?.data) } } }
                statisticsResult.postValue(ApiResult.success(result))
            }

            override fun onFailed(error: Int, message: String?) {
                statisticsResult.postValue(ApiResult.failure(error, message))
            }
        })
    }

    /** The abnormal devices of a position, grouped by kind (the abnormal device query). */
    fun abnormalDevices(positionId: String): Single<AbnormalDeviceQueryEntity> =
        OverviewRespoitory().queryAbnormalDevices(positionId)

    companion object {
        /**
         * The server timestamp of the last overview configuration received, by panel id.
         */
        private val configTimestamps = ConcurrentHashMap<String, Long>()

        fun updateTimestamp(timestamp: Long, panelId: String) {
            configTimestamps[panelId] = timestamp
        }

        /**
         * Whether the overview is in use: an overview configuration has been received for a panel.
         */
        fun isOverviewEnabled(): Boolean = configTimestamps.isNotEmpty()
    }
}
