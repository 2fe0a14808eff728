package com.drabevan.lib.chart

import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.listener.BarLineChartTouchListener

/**
 * The touch listener of the state and curve charts: once a finger has moved more than
 * dragTriggerDistance across the chart, the views around host (a scrolling page) no longer take
 * the touch, so the drag moves the chart. The chart handles the gesture itself on the
 * touchMatrix of its viewport.
 */
open class StateBarLineChartTouchListener(
    val chart: BarLineChartBase<*>,
    val host: View,
    val touchMatrix: Matrix,
    val dragTriggerDistance: Float
) : BarLineChartTouchListener(chart, touchMatrix, dragTriggerDistance) {

    private var downX = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_MOVE -> if (Math.abs(event.x - downX) > dragTriggerDistance) {
                host.parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> host.parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.onTouch(v, event)
    }
}
