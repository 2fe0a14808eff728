package com.drabevan.module.chart.formatalgorithm

/**
 * Air pressure, kept in Pa; shown in kPa, or when isKpa is false in mmHg (an axis value is then
 * thousandths of a mmHg).
 */
class PressureValueFormatter(suffix: String, private val isKpa: Boolean) :
    AlgorithmValueFormatter(suffix, 1000f, 1) {

    override fun convertValue(value: Float): Float = if (isKpa) value else value * 7.50062f
}
