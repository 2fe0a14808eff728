package com.drabevan.module.chart.formatalgorithm

import com.drabevan.lib.chart.curvechart.IAlgorithmFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * The curve formatters' common part: an axis value is the stored value in the unit the user chose
 * (convertValue), written as value / scale with up to decimals places (trailing zeros dropped);
 * the axis range is widened to round steps of about a quarter of the span.
 */
abstract class AlgorithmValueFormatter(
    val suffix: String,
    private val scale: Float,
    private val decimals: Int
) : ValueFormatter(), IAlgorithmFormatter {

    override fun convertValue(value: Float): Float = value

    override fun formatValue(value: Float): String =
        BigDecimal((value / scale).toDouble()).setScale(decimals, RoundingMode.HALF_UP)
            .stripTrailingZeros().toPlainString()

    override fun getConvertedValueWithAlgthm(value: Float): String = formatValue(convertValue(value))

    override fun format(value: Float): String = formatValue(value)

    override fun getFormattedValue(value: Float): String = formatValue(value)

    override fun getRange(min: Float, max: Float): FloatArray {
        // one step of the smallest shown unit when all values are equal
        val span = if (max > min) max - min else scale
        val raw = span / 4f
        val magnitude = 10.0.pow(floor(log10(raw.toDouble()))).toFloat()
        val step = listOf(1f, 2f, 5f, 10f).map { it * magnitude }.first { it >= raw }
        var lower = floor(min / step) * step
        var upper = ceil(max / step) * step
        if (upper <= lower) {
            lower -= step
            upper += step
        }
        return floatArrayOf(lower, upper)
    }
}
