package com.drabevan.module.chart.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One history-log entry: the value a resource reported at a time.
 */
@Keep
data class DeviceLogData(
        @SerializedName("resourceId") var resourceId: String = "",
        @SerializedName("timeStamp") var timeStamp: Long = 0L,
        @SerializedName("value") var value: String = ""
)
