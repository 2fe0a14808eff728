/*
 * Extends LineChart so that gestures, paging and markers suit a scrollable curve. init() registers
 * internalGestureListener with the library. Each of that listener's callbacks forwards to the
 * replaceable gestureListener. For drags, scrolls and flings it also reports the visible x span
 * from getVisibleXValues() to an optional ActionListener. The callbacks share touchDownX and the
 * scrolling flag: a gesture start clears the flag and records the down position, a fling sets the
 * flag and pages the view using baseScale, and the gesture end reads both. onDraw() and
 * drawMarkers() replace the library's drawing pass and marker placement.
 */
package com.drabevan.lib.chart.curvechart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.drabevan.external.utils.log.Logs;

import app.core.chart.widget.ChartScrollTouchListener;
import app.core.chart.widget.common.listener.DefaultChartGestureListener;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * <p><font size="5" color="#FE9E76"><b>{@link CurveChart 曲线图表}</b></font><p>
 */
public class CurveChart extends LineChart {

    public static final String TAG = CurveChart.class.getSimpleName();
    /**
     * Receives scroll, drag and page reports; null turns them off, since every report checks it
     * first.
     */
    public ActionListener actionListener;
    public float touchDownX;
    /**
     * System touch slop in pixels, set in init(); a horizontal move must exceed it to be reported
     * as a drag or a scroll.
     */
    public int touchSlop;
    /**
     * True once a fling happens in the current gesture, until the next gesture start clears it.
     */
    public boolean scrolling;
    /**
     * init() runs inside the superclass constructor, before this initializer. There,
     * setOnChartGestureListener() briefly sets this field to internalGestureListener, and this
     * initializer then replaces it with the default, so the internal listener does not forward to
     * itself.
     */
    public OnChartGestureListener gestureListener = DefaultChartGestureListener.INSTANCE;
    /**
     * The listener actually registered with LineChart; setOnChartGestureListener() keeps it
     * registered and only swaps the delegate behind it.
     */
    public OnChartGestureListener internalGestureListener;
    public float baseScale;

    public CurveChart(Context context) {
        super(context);
    }

    public CurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurveChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lets ChartScrollTouchListener advance its scrolling on each frame; with any other touch
     * listener nothing happens, as super is not called.
     */
    @Override
    public void computeScroll() {
        if (getOnTouchListener() instanceof ChartScrollTouchListener) {
            ((ChartScrollTouchListener) getOnTouchListener()).computeScroll();
        }
    }

    /**
     * Returns the visible span as distances from the left end of the x axis, from content width w,
     * scale s and translation t: start = |t| / (w*s) * xRange, end = (w + |t|) / (w*s) * xRange.
     * With w=1000, s=4, t=-1500 and xRange=100 the ratios are 0.25 and 0.625, giving {37.5, 62.5}.
     */
    public Float[] getVisibleXValues() {
        float lowestWidth = mViewPortHandler.getContentRect().width();
        // Before layout the content width is zero; returning {0, 0} avoids dividing by it.
        if (lowestWidth <= 0) {
            return new Float[]{0f, 0f};
        }
        float xRange = getXChartMax() - getXChartMin();
        //可见区域占整个x轴的比例
        float visibleRangeXRatio = lowestWidth / (lowestWidth * mViewPortHandler.getScaleX());
        //可见区域在x轴上的偏移长度占整个x轴的比例
        float visibleRangeXOffsetRatio = (lowestWidth + Math.abs(mViewPortHandler.getTransX())) / (lowestWidth * mViewPortHandler.getScaleX());
        return new Float[]{(visibleRangeXOffsetRatio - visibleRangeXRatio) * xRange, visibleRangeXOffsetRatio * xRange};
    }

    @Override
    public void init() { // 用于处理手势
        super.init();
        // Fixed for the view's lifetime; the listener below compares against it on every translate
        // and gesture end.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        internalGestureListener = new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Reset per gesture, so a drag is reported only for a gesture that had no fling.
                scrolling = false;
                gestureListener.onChartGestureStart(me, lastPerformedGesture);
                if (me.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = me.getX();
                }
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                gestureListener.onChartGestureEnd(me, lastPerformedGesture);
                // A fling in this gesture already paged the view and notified the listener, so no
                // drag report follows.
                if (scrolling) {
                    return;
                }
                Log.d("curve", "translate " + mViewPortHandler.getTransX());
                // The distance is signed: down at 200 and up at 260 gives +60, reported only if 60
                // exceeds touchSlop.
                if (actionListener != null && Math.abs(me.getX() - touchDownX) > touchSlop) {
                    Float[] position = getVisibleXValues();
                    actionListener.onDragged(position[0], position[1], me.getX() - touchDownX);
                }
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                Logs.d("onDoubleTapped ");
                gestureListener.onChartDoubleTapped(me);
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Logs.d("onSingleTapped ");
                gestureListener.onChartSingleTapped(me);
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                // Set before paging, so that onChartGestureEnd skips its drag report for this
                // gesture.
                scrolling = true;
                onFling(me1, me2);
                gestureListener.onChartFling(me1, me2, velocityX, velocityY);
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
                Logs.d("onLongPressed ");
                gestureListener.onChartLongPressed(me);
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                Logs.d("onScale ");
                gestureListener.onChartScale(me, scaleX, scaleY);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float distanceX, float distanceY) {
                gestureListener.onChartTranslate(me, distanceX, distanceY);
                // Each translate event is judged on its own: only one whose horizontal distance
                // exceeds touchSlop is reported, and smaller ones are not added up.
                if (actionListener != null && Math.abs(distanceX) > touchSlop) {
                    Float[] position = getVisibleXValues();
                    actionListener.onScrolled(position[0], position[1], distanceX);
                }
            }
        };
        setOnChartGestureListener(internalGestureListener);
        // Taken after super.init() and used as the page count when paging on fling.
        baseScale = mViewPortHandler.getScaleX();
    }

    /**
     * Takes the current page index as |(w*s + t) * s / (b * w * b)| truncated, where w is the
     * content width, s and t are scale and translation, and b is baseScale. It steps one page
     * lower when isScrollForward, else one higher, clamps at 0 and returns that page's start x.
     * With w=1000, s=b=4 and t=0 the index is 1, so forward gives getXChartMin() and backward
     * gives getXChartMin() + xRange * 2 / 4.
     */
    private float calcNextXPosition(boolean isScrollForward) {
        float xRange = getXChartMax() - getXChartMin();
        float lowestWidth = mViewPortHandler.getContentRect().width();
        int currentPos = (int) Math.abs((lowestWidth * mViewPortHandler.getScaleX() + mViewPortHandler.getTransX()) * mViewPortHandler.getScaleX() / (baseScale * (lowestWidth * baseScale)));
        currentPos = currentPos + (isScrollForward ? -1 : 1);
        if (currentPos < 0) {
            currentPos = 0;
        }
        // baseScale is truncated to an int page count here, so a base scale of 4.5 pages in
        // quarters of xRange.
        return getXChartMin() + (xRange * currentPos / (int) baseScale);
    }

    /**
     * A fling whose end lies right of its start reports onPageForward and moves one page lower.
     * Any other fling, including one with no horizontal travel, reports onPageBackward and moves
     * one page higher. The listener receives the span from before the move.
     */
    private void onFling(MotionEvent me1, MotionEvent me2) {
        if (me2.getX() - me1.getX() > 0) {
            if (actionListener != null) {
                Float[] position = getVisibleXValues();
                actionListener.onPageForward(position[0], position[1]);
            }
            moveViewToX(calcNextXPosition(true));
        } else {
            if (actionListener != null) {
                Float[] position = getVisibleXValues();
                actionListener.onPageBackward(position[0], position[1]);
            }
            moveViewToX(calcNextXPosition(false));
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void setData(LineData data) {
        super.setData(data);
    }

    /**
     * Draws in a fixed layer order: background, axis lines, behind-data limit lines and right grid
     * lines, clipped data, extras, front limit lines, axis labels, grid lines, values, legend,
     * description and highlights. Markers come last so they sit on top. The x axis is always
     * computed as not inverted.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Until data is set nothing is drawn, not even the grid background.
        if (mData == null) {
            return;
        }
        drawGridBackground(canvas);
        if (mAutoScaleMinMaxEnabled) {
            autoScale();
        }
        if (mAxisLeft.isEnabled()) {
            mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted());
        }
        if (mAxisRight.isEnabled()) {
            mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted());
        }
        if (mXAxis.isEnabled()) {
            mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        }
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        // Limit lines set to lie behind the data are drawn under it; the others after it
        // (see below).
        if (mXAxis.isEnabled() && mXAxis.isDrawLimitLinesBehindDataEnabled()) {
            mXAxisRenderer.renderLimitLines(canvas);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            mAxisRendererLeft.renderLimitLines(canvas);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLimitLinesBehindDataEnabled()) {
            mAxisRendererRight.renderLimitLines(canvas);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawGridLinesEnabled()) {
            mAxisRendererRight.renderGridLines(canvas);
        }
        // Data is clipped to the content rect; the restore comes first so drawExtras draws unclipped.
        int clipRestoreCount = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        canvas.restoreToCount(clipRestoreCount);
        mRenderer.drawExtras(canvas);
        if (mXAxis.isEnabled() && !mXAxis.isDrawLimitLinesBehindDataEnabled()) {
            mXAxisRenderer.renderLimitLines(canvas);
        }
        if (mAxisLeft.isEnabled() && !mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            mAxisRendererLeft.renderLimitLines(canvas);
        }
        if (mAxisRight.isEnabled() && !mAxisRight.isDrawLimitLinesBehindDataEnabled()) {
            mAxisRendererRight.renderLimitLines(canvas);
        }
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        // These grid lines come after the data and labels, so they lie over the curve; unlike the
        // passes above they are not gated on isEnabled().
        if (mXAxis.isDrawGridLinesEnabled()) {
            mXAxisRenderer.renderGridLines(canvas);
        }
        if (mAxisLeft.isDrawGridLinesEnabled()) {
            mAxisRendererLeft.renderGridLines(canvas);
        }
        if (mAxisRight.isDrawGridLinesEnabled()) {
            mAxisRendererRight.renderGridLines(canvas);
        }
        // With clipping on, value texts outside the content rect are cut off; otherwise they can
        // spill over the axes.
        if (isClipValuesToContentEnabled()) {
            int clipRestoreCount2 = canvas.save();
            canvas.clipRect(mViewPortHandler.getContentRect());
            mRenderer.drawValues(canvas);
            canvas.restoreToCount(clipRestoreCount2);
        } else {
            mRenderer.drawValues(canvas);
        }
        drawLegend(canvas);
        drawDescription(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        drawMarkers(canvas);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * Draws one marker per highlight. It skips entries that are missing or not yet revealed by the
     * X animation (index above count * phaseX), SingleCurveEntity points whose flag is set, and
     * points outside the viewport.
     */
    @Override
    public void drawMarkers(Canvas canvas) {
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()) {
            return;
        }
        for (int j = 0; j < mIndicesToHighlight.length; j++) {
            Highlight high = mIndicesToHighlight[j];
            ILineDataSet set = ((LineData) mData).getDataSetByIndex(high.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[j]);
            int index = set.getEntryIndex(e);
            if (e == null || index > (set.getEntryCount() * mAnimator.getPhaseX())) {
                continue;
            }
            if ((e instanceof SingleCurveEntity) && ((SingleCurveEntity) e).isFlag()) {
                continue;
            }
            //设置所选的点在图形坐标系中的位置
            float[] pos = getMarkerPosition(high);
            //对出现要被高度裁剪掉的Marker做相应的处理
            float remainHeight = pos[1] - mViewPortHandler.getContentRect().bottom;
            // A marker at most 16 px below the content bottom is pulled up onto it. With bottom
            // 500, y 510 becomes 500 and passes the bounds check, while y 520 stays and is
            // skipped.
            if (remainHeight >= 0 && remainHeight <= 16) {
                pos[1] = mViewPortHandler.getContentRect().bottom;
            }
            if (mViewPortHandler.isInBounds(pos[0], pos[1]) == false) {     //一个点如果被移出可视范围，则不显示Marker
                continue;
            }
            mMarker.refreshContent(e, high);
            mMarker.draw(canvas, pos[0], pos[1]);
        }

    }


    /**
     * A null listener is ignored and the current delegate stays. Any other listener becomes the
     * delegate, while internalGestureListener stays registered with the library, so ActionListener
     * reports keep working.
     */
    @Override
    public void setOnChartGestureListener(OnChartGestureListener listener) {
        if (listener == null) {
            return;
        }
        gestureListener = listener;
        super.setOnChartGestureListener(internalGestureListener);
    }

    /**
     * startIndex and endIndex are the pair from getVisibleXValues(); distance is a signed pixel
     * count.
     */
    public interface ActionListener {

        void onScrolled(float startIndex, float endIndex, float distance);

        void onDragged(float startIndex, float endIndex, float distance);

        void onPageForward(float startIndex, float endIndex);

        void onPageBackward(float startIndex, float endIndex);
    }

}
