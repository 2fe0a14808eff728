package com.drabevan.module.chart.formatalgorithm

/**
 * Temperature, kept in hundredths of a degree Celsius; shown in Celsius or, when isCelsius is
 * false, in Fahrenheit (still in hundredths).
 */
class TemperatureValueFormatter(suffix: String, private val isCelsius: Boolean) :
    AlgorithmValueFormatter(suffix, 100f, 1) {

    override fun convertValue(value: Float): Float = if (isCelsius) value else value * 1.8f + 3200f
}
