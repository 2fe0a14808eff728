/*
 * A shared, stateless gesture listener whose every callback is empty, for a chart that needs a
 * listener but reacts to no gesture; being an object, one instance serves all charts.
 */
package app.core.chart.widget.common.listener

import android.view.MotionEvent
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

/** The gesture listener of a chart nobody listens to: it takes every gesture and does nothing. */
object DefaultChartGestureListener : OnChartGestureListener {

    /**
     * Null events are accepted, since every parameter is nullable and none is read.
     */
    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}

    override fun onChartLongPressed(me: MotionEvent?) {}

    override fun onChartDoubleTapped(me: MotionEvent?) {}

    override fun onChartSingleTapped(me: MotionEvent?) {}

    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {}
}
