package com.evririo.aqara.application.repository.aiot.main

import androidx.lifecycle.ViewModel
import java.util.concurrent.ConcurrentHashMap

/**
 * View model of the home overview panels.
 */
class OverviewViewModel : ViewModel() {

    companion object {
        /**
         * The server timestamp of the last overview configuration received, by panel id.
         */
        private val configTimestamps = ConcurrentHashMap<String, Long>()

        fun updateTimestamp(timestamp: Long, panelId: String) {
            configTimestamps[panelId] = timestamp
        }
    }
}
