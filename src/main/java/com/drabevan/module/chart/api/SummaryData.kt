/*
 * Holds Gson-mapped data naming a device, its resource IDs and the aggregation types wanted, with
 * integer codes 0 to 4 for those types.
 */
package com.drabevan.module.chart.api

import androidx.annotation.IntDef
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SummaryData(
        @SerializedName("aggrTypes") var aggrTypes: List<Int> = emptyList(),
        @SerializedName("resourceIds") var resourceIds: List<String> = emptyList(),
        @SerializedName("did") var did: String = ""
) {
    companion object {
        const val DIFFERENCE = 0//差分
        const val MIN = 1//最小值
        const val MAX = 2//最大值
        const val AVERAGE = 3//平均
        const val FREQUENCY = 4//频度
        /**
         * Source-retained IntDef lets lint flag ints other than these five codes wherever
         * AGGR_TYPES annotates a value.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(DIFFERENCE, MIN, MAX, AVERAGE, FREQUENCY)
        annotation class AGGR_TYPES
    }
}
