package com.drabevan.module.chart

import app.chart.ChartListener

/**
 * A chart of the chart screen: it takes the settings the screen's menu changes (the day, the
 * style, the Y axis mode) and opens the details of its data. The day picked in the calendar and a
 * click on the details button reach it as a ChartListener.
 */
interface IChartSettingChangeListener : ChartListener {

    fun onDateChanged(time: Long)

    fun showDataDetails(did: String?, model: String?, deviceName: String?)

    fun onChartStyleChanged(style: String?)

    fun isDarkMode(): Boolean

    fun onYAxisModeChanged(isYFullMode: Boolean)

    override fun onTimeSelected(timestampInMillis: Long) {
        onDateChanged(timestampInMillis)
    }

    override fun onEventClicked(iid: String?, ptag: String?, pstid: String?) {
        showDataDetails(iid, ptag, pstid)
    }

    override fun onDataKeySelected(triggerKey: String?) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }
}
