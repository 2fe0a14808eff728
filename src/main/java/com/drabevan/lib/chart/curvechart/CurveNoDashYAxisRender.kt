package com.drabevan.lib.chart.curvechart

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The curve's left axis for a range fitted to the data: its grid lines are drawn solid, whatever
 * dash the axis holds for the fixed range.
 */
class CurveNoDashYAxisRender(viewPortHandler: ViewPortHandler, private val yAxis: YAxis, trans: Transformer) :
    YAxisRenderer(viewPortHandler, yAxis, trans) {

    override fun renderGridLines(c: Canvas) {
        val dash = yAxis.gridDashPathEffect
        yAxis.setGridDashedLine(null)
        super.renderGridLines(c)
        yAxis.setGridDashedLine(dash)
    }
}
