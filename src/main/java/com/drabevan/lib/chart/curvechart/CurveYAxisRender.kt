package com.drabevan.lib.chart.curvechart

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The curve's left axis for a fixed range: with force average on, its labels split the range
 * into equal steps (the axis's label count), else they fall on round values.
 */
class CurveYAxisRender(viewPortHandler: ViewPortHandler, yAxis: YAxis, trans: Transformer) :
    YAxisRenderer(viewPortHandler, yAxis, trans) {

    private var forceAverage = false

    fun setForceAverage(forceAverage: Boolean) {
        this.forceAverage = forceAverage
    }

    override fun computeAxisValues(min: Float, max: Float) {
        if (!forceAverage) {
            super.computeAxisValues(min, max)
            return
        }
        val count = Math.max(2, mAxis.labelCount)
        val step = (max - min) / (count - 1)
        mAxis.mEntryCount = count
        if (mAxis.mEntries.size < count) {
            mAxis.mEntries = FloatArray(count)
        }
        for (i in 0 until count) {
            mAxis.mEntries[i] = min + step * i
        }
        mAxis.mDecimals = if (step < 1f && step > 0f) Math.ceil(-Math.log10(step.toDouble())).toInt() else 0
    }
}
