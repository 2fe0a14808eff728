package com.drabevan.module.chart.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Body of the history-log request: the resources of one subject between two times, one page of
 * size entries, continuing after scanId.
 */
@Keep
data class DeviceLogRequestBody(
        @SerializedName("subjectId") var subjectId: String = "",
        @SerializedName("resourceIds") var resourceIds: List<String> = emptyList(),
        @SerializedName("startTime") var startTime: Long = 0L,
        @SerializedName("endTime") var endTime: Long = 0L,
        @SerializedName("size") var size: Int = 0,
        @SerializedName("scanId") var scanId: String? = null
)
