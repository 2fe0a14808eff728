package com.drabevan.module.chart.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The properties (resource ids) to query on one subject.
 */
@Keep
data class DeviceProp(
        @SerializedName("subjectId") var subjectId: String = "",
        @SerializedName("options") var resourceIds: List<String> = emptyList()
)
