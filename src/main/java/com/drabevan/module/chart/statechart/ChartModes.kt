package com.drabevan.module.chart.statechart

import com.drabevan.module.chart.ChartDateConfig

/** The date mode of a date radio position (0 day, 1 week, 2 month, 3 year); null for another. */
fun Int.toChartMode(): ChartDateConfig.DateMode? = ChartDateConfig.DateMode.values().getOrNull(this)
