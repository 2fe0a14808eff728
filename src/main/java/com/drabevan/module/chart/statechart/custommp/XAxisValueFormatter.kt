package com.drabevan.module.chart.statechart.custommp

import app.chart.util.ChartUtils
import com.drabevan.module.chart.ChartDateConfig
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The x-axis labels of the curve: an x value is seconds from the charts' base time
 * (ChartUtils.toBaseTime); the day shows hours, the week and month days, the year months.
 */
class XAxisValueFormatter : ValueFormatter() {

    private var dateMode = ChartDateConfig.DateMode.DAY

    fun setDateMode(dateMode: ChartDateConfig.DateMode) {
        this.dateMode = dateMode
    }

    override fun getFormattedValue(value: Float): String {
        val time = ChartUtils.toBaseTime(value.toLong()) * 1000L
        val pattern = when (dateMode) {
            ChartDateConfig.DateMode.DAY -> "HH:mm"
            ChartDateConfig.DateMode.WEEK, ChartDateConfig.DateMode.MONTH -> "MM/dd"
            ChartDateConfig.DateMode.YEAR -> "MMM"
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }
}
