package com.drabevan.module.chart.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Body of the statistics-log request: the aggregations of summaryDataList in buckets of dimension
 * (e.g. "1h", "1d") between two times, continuing after scanId.
 */
@Keep
data class DeviceSummaryLogRequestBody(
        @SerializedName("data") var summaryDataList: List<SummaryData> = emptyList(),
        @SerializedName("dimension") var dimension: String = "",
        @SerializedName("startTime") var startTime: Long = 0L,
        @SerializedName("endTime") var endTime: Long = 0L,
        @SerializedName("scanId") var scanId: String? = null
)
