/*
 * Sets up a heart-rate cubic chart from log entries and fills the inherited description and tips
 * fields. initChart styles the chart and then keeps only entries that are in action, lie inside
 * the shared time range and have state 3. It plots those entries by timestamp, pads the x axis by
 * an hour on each side, and derives the max, min and average tips from them. The time range is
 * read through the AtomicReference every time a label is formatted, so it must be non-null
 * whenever initChart runs or the axis draws.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import android.graphics.Color
import app.core.device.charts.sleep.renderer.cubic.SleepCubicLineRenderer
import com.github.mikephil.charting.data.Entry
import com.drabevan.external.utils.DateUtil
import com.evririo.aqara.device.devicepage.charts.sleepbagchart.SleepBagCubicChartView
import com.evririo.aqara.device.lock.bean.LogEntity
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt

class HeartRateChartEntity(
    private val timeRange: AtomicReference<LongRange?>,
    private val entities: List<LogEntity>?,
    private val listItem: IntRange
) : SleepChartEntity() {
    override fun initChart(chart: SleepBagCubicChartView) {
        chart.setChartMode(3)
        chart.setYAxisLabelCount(3)
        chart.setYAxisMinimum(0f)
        chart.setYAxisMaximum(120f)
        chart.setLineColor(Color.parseColor("#3CC5AF"))
        chart.setFillEnabled(true)
        chart.setXAxisDateFormat(0, true)
        // Labels an hour only when it (or the half hour after it) lies in the time range
        chart.chart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                val timeStamp = value.toLong()
                // Both checks use the same half-hour shift as the label below. An hour tick just
                // before the range start is therefore still labelled when its half-hour point
                // falls inside the range.
                return if (timeRange.get()!!.contains(timeStamp + 1800000) ||
                    timeRange.get()!!.contains(timeStamp)
                ) {
                    // Adding 30 minutes rounds the tick to the nearest hour: a value at 22:40
                    // becomes 23:10 and is labelled 23.
                    DateUtil.formatDate("HH", timeStamp + 1800000)
                } else ""
            }
        }

        (chart.chart.renderer as? SleepCubicLineRenderer)?.run {
            this.setHighlightCircle(-1, 14f, Color.parseColor("#3CC5AF"), 4f)
        }
        // Each Entry keeps its LogEntity as data, so the marker formatter can read the entity's
        // start and end timestamps.
        val data = entities?.filter {
            action.contains(it.resourceId)
                    && timeRange.get()!!.contains(it.timeStamp)
                    && it.state == 3
        }?.mapIndexed { index, logEntity ->
            Entry(logEntity.timeStamp.toFloat(), logEntity.valueFloat, logEntity)
        }
            ?.let {
                ArrayList<Entry>(it)
            } ?: ArrayList()
        if (data.isNotEmpty()) {
            // The bounds come from the first and last entries in list order, each widened by one
            // hour.
            chart.setXAxisMaximum(data.last().x + 3600000)
            chart.setXAxisMinimum(data.first().x - 3600000)
        }
        // Sets one label per hour of range plus one, forced to exact positions: a five-hour range
        // (18,000,000 ms) gives six labels.
        chart.setXLabelCount(
            (chart.chart.xAxis.mAxisRange / 3600000L + 1).toInt(),
            true
        )
        chart.setLineData(data)
        chart.setMarkerView(HeartRateMarkerFormatter())
        rightDesc = "正常心率:50-100bpm"

        val heartRates = data.map {
            it.y
        }
        // The average of an empty list is NaN, which the third tip maps to -1, the same value used
        // for a missing max or min.
        val avg = heartRates.average()
        tipsData = ArrayList()
        tipsData?.add(
            TipsEntity(
                heartRates.maxOrNull()?.roundToInt() ?: -1,
                "最高(bpm)", listItem
            )
        )
        tipsData?.add(
            TipsEntity(
                heartRates.minOrNull()?.roundToInt() ?: -1,
                "最低(bpm)", listItem
            )
        )
        tipsData?.add(
            TipsEntity(
                if (avg.isNaN()) -1 else avg.roundToInt(),
                "平均(bpm)", listItem
            )
        )
    }
}
