package com.drabevan.module.chart.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One page of the statistics log; scanId is empty on the last page.
 */
@Keep
class DeviceSummaryLogRespondBody {
    @SerializedName("data")
    var data: MutableList<DeviceSummaryLogRespondItem> = ArrayList()

    @SerializedName("scanId")
    var scanId: String? = null
}
