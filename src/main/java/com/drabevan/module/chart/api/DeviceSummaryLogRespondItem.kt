package com.drabevan.module.chart.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One aggregated value of a resource (attr) for the bucket between startTimeZone and endTimeZone.
 */
@Keep
data class DeviceSummaryLogRespondItem(
        @SerializedName("attr") var attr: String = "",
        @SerializedName("timeStamp") var timeStamp: Long = 0L,
        @SerializedName("startTimeZone") var startTimeZone: Long = 0L,
        @SerializedName("endTimeZone") var endTimeZone: Long = 0L,
        @SerializedName("value") var value: String = ""
)
