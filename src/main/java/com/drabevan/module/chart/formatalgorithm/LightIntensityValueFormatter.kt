package com.drabevan.module.chart.formatalgorithm

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.pow

/**
 * Illuminance, charted on a log10 scale of lux: an axis value v is 10^v lux. The axis runs over
 * whole decades; in full-scale or standard mode over the whole scale, 1 to 10000 lux.
 */
class LightIntensityValueFormatter(suffix: String) : AlgorithmValueFormatter(suffix, 1f, 0) {

    private var yFullMode = false
    private var standardMode = false

    fun setYFullMode(yFullMode: Boolean) {
        this.yFullMode = yFullMode
    }

    fun setStandardMode(standardMode: Boolean) {
        this.standardMode = standardMode
    }

    override fun formatValue(value: Float): String = super.formatValue(10.0.pow(value.toDouble()).toFloat())

    override fun getRange(min: Float, max: Float): FloatArray {
        if (yFullMode || standardMode) {
            return floatArrayOf(0f, 4f)
        }
        val lower = floor(min)
        val upper = ceil(max)
        return floatArrayOf(lower, if (upper > lower) upper else lower + 1f)
    }
}
