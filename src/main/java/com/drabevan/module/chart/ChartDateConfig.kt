package com.drabevan.module.chart

/**
 * The date modes of the chart screen (its date radio: day, week, month, year) and the x value the
 * shown period starts at (seconds, as the chart's x axis counts them).
 */
object ChartDateConfig {

    enum class DateMode { DAY, WEEK, MONTH, YEAR }

    @JvmField
    var startX: Long = 0L
}
