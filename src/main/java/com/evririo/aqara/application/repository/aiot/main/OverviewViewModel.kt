package com.evririo.aqara.application.repository.aiot.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewConfigEntity
import io.reactivex.schedulers.Schedulers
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
