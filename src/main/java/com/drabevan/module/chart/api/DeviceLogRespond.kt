package com.drabevan.module.chart.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One page of the history log; scanId is empty on the last page.
 */
@Keep
class DeviceLogRespond {
    @SerializedName("data")
    var data: MutableList<DeviceLogData> = ArrayList()

    @SerializedName("scanId")
    var scanId: String? = null
}
