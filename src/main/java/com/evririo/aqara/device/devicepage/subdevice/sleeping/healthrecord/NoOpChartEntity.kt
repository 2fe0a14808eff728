/*
 * A chart entity whose initChart leaves the chart and its inherited fields untouched.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import com.evririo.aqara.device.devicepage.charts.sleepbagchart.SleepBagCubicChartView

class NoOpChartEntity : SleepChartEntity() {
    override fun initChart(chart: SleepBagCubicChartView) {

    }
}
