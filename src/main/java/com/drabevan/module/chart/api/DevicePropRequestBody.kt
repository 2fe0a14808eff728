package com.drabevan.module.chart.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Body of the property query: the subjects and their resources.
 */
@Keep
data class DevicePropRequestBody(
        @SerializedName("data") var data: List<DeviceProp> = emptyList()
)
