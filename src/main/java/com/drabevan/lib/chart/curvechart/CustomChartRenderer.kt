package com.drabevan.lib.chart.curvechart

import android.graphics.Canvas
import com.app.core.device.chart.curve.render.CurveLineRenderer
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The curve's line renderer: the highlighted point as a ring (its colour and radius) around a
 * hole (its colour and radius), drawn only while the point lies in the period the chart shows
 * (timeSpan, in x-axis units, from the axis minimum).
 */
class CustomChartRenderer(chart: LineDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    CurveLineRenderer(chart, animator, viewPortHandler) {

    private val provider = chart
    private var timeSpan = 0L

    fun setTimeSpan(timeSpan: Long) {
        this.timeSpan = timeSpan
    }

    fun setHighlightHoleColor(color: Int) {
        setHighlightInnerColor(color)
    }

    fun setHighlightHoleRadius(radius: Float) {
        setHighlightInnerRadius(radius)
    }

    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>) {
        if (timeSpan <= 0L) {
            super.drawHighlighted(c, indices)
            return
        }
        val start = provider.xChartMin
        val shown = indices.filter { it.x >= start && it.x <= start + timeSpan }
        super.drawHighlighted(c, shown.toTypedArray())
    }
}
