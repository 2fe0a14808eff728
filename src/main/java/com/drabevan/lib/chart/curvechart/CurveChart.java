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
import n.k.b.a.e.LineData;
import n.k.b.a.h.Highlight;
import n.k.b.a.i.b.ILineDataSet;
import n.k.b.a.k.ChartTouchListener;
import n.k.b.a.k.OnChartGestureListener;

/**
 * <p><font size="5" color="#FE9E76"><b>{@link CurveChart 曲线图表}</b></font><p>
 */
public class CurveChart extends LineChart {

    public static final String TAG = CurveChart.class.getSimpleName();
    public ActionListener actionListener;
    public float touchDownX;
    public int touchSlop;
    public boolean scrolling;
    public OnChartGestureListener gestureListener = DefaultChartGestureListener.INSTANCE;
    public OnChartGestureListener internalGestureListener = null;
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

    @Override
    public void computeScroll() {
        // Only a ChartScrollTouchListener receives this per-frame scroll callback; with any other
        // touch listener computeScroll does nothing.
        if (n_3 instanceof ChartScrollTouchListener) {
            ((ChartScrollTouchListener) n_3).computeScroll();
        }
    }

    /**
     * Returns {start, end} of the visible window in x-axis units, measured from the left end of
     * the axis; never null.
     */
    public Float[] getVisibleXValues() {
        float lowestWidth = t.o().width();
        // Before layout the content width is zero, so this returns {0, 0} instead of dividing by
        // zero below.
        if (lowestWidth <= 0) {
            return new Float[]{0f, 0f};
        }
        float xRange = getXChartMax() - getXChartMin();
        //可见区域占整个x轴的比例
        float visibleRangeXRatio = lowestWidth / (lowestWidth * getScaleX());
        //可见区域在x轴上的偏移长度占整个x轴的比例
        float visibleRangeXOffsetRatio = (lowestWidth + Math.abs(t.x())) / (lowestWidth * getScaleX());
        // Example: width 100, scaleX 2, |translation| 50, xRange 10 gives ratio 0.5, offset ratio
        // 0.75, result {2.5, 7.5}.
        return new Float[]{(visibleRangeXOffsetRatio - visibleRangeXRatio) * xRange, visibleRangeXOffsetRatio * xRange};
    }

    @Override
    public void k() { // 用于处理手势
        super.k();
        // Movements at or under this many pixels are not reported as drags or scrolls.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The wrapper forwards every callback to gestureListener first, then drives ActionListener
        // from the same events.
        internalGestureListener = new OnChartGestureListener() {
            @Override
            public void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Each callback here clears the fling flag, and a down event records the reference
                // X for the drag distance.
                scrolling = false;
                gestureListener.a(me, lastPerformedGesture);
                if (me.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = me.getX();
                }
            }

            @Override
            public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                gestureListener.b(me, lastPerformedGesture);
                // A fling in this gesture already fired a page callback, so no drag is reported on
                // top of it.
                if (scrolling) {
                    return;
                }
                Log.d("curve", "translate " + t.x());
                if (actionListener != null && Math.abs(me.getX() - touchDownX) > touchSlop) {
                    Float[] position = getVisibleXValues();
                    actionListener.onDragged(position[0], position[1], me.getX() - touchDownX);
                }
            }

            @Override
            public void c(MotionEvent me) {
                Logs.d("onDoubleTapped ");
                gestureListener.c(me);
            }

            @Override
            public void a(MotionEvent me) {
                Logs.d("onSingleTapped ");
                gestureListener.a(me);
            }

            @Override
            public void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                // Set before onFling so the following end-of-gesture callback skips onDragged.
                scrolling = true;
                onFling(me1, me2);
                gestureListener.a(me1, me2, velocityX, velocityY);
            }

            @Override
            public void b(MotionEvent me) {
                Logs.d("onLongPressed ");
                gestureListener.b(me);
            }

            @Override
            public void b(MotionEvent me, float scaleX, float scaleY) {
                Logs.d("onScale ");
                gestureListener.b(me, scaleX, scaleY);
            }

            @Override
            public void a(MotionEvent me, float distanceX, float distanceY) {
                gestureListener.a(me, distanceX, distanceY);
                // distanceX is the step for one event, so only single steps larger than the slop
                // are reported.
                if (actionListener != null && Math.abs(distanceX) > touchSlop) {
                    Float[] position = getVisibleXValues();
                    actionListener.onScrolled(position[0], position[1], distanceX);
                }
            }
        };
        // The override below keeps this wrapper installed and stores any later listener as
        // gestureListener.
        setOnChartGestureListener(internalGestureListener);
        // Taken after super.k() and used as the page count when paging on fling.
        baseScale = t.u();
    }

    private float calcNextXPosition(boolean isScrollForward) {
        float xRange = getXChartMax() - getXChartMin();
        float lowestWidth = t.o().width();
        // Truncated to an int page index; the paging below steps from it by one.
        int currentPos = (int) Math.abs((lowestWidth * getScaleX() + getTranslationX()) * getScaleX() / (baseScale * (lowestWidth * baseScale)));
        currentPos = currentPos + (isScrollForward ? -1 : 1);
        // Clamped so paging backward from the first page stays at the chart minimum.
        if (currentPos < 0) {
            currentPos = 0;
        }
        // Example: min 0, xRange 24, baseScale 4, page 2 gives x = 12.
        return getXChartMin() + (xRange * currentPos / (int) baseScale);
    }

    private void onFling(MotionEvent me1, MotionEvent me2) {
        // A rightward swipe pages forward; zero or leftward movement pages backward.
        if (me2.getX() - me1.getX() > 0) {
            if (actionListener != null) {
                Float[] position = getVisibleXValues();
                actionListener.onPageForward(position[0], position[1]);
            }
            a(calcNextXPosition(true));
        } else {
            if (actionListener != null) {
                Float[] position = getVisibleXValues();
                actionListener.onPageBackward(position[0], position[1]);
            }
            a(calcNextXPosition(false));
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

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until data has been set.
        if (b_3 == null) {
            return;
        }
        c(canvas);
        if (R) {
            t();
        }
        if (k7.f()) {
            m7.a(k7.H, k7.G, k7.X());
        }
        if (l7.f()) {
            n7.a(l7.H, l7.G, l7.X());
        }
        if (i.f()) {
            q7.a(i.H, i.G, false);
        }
        q7.b(canvas);
        m7.b(canvas);
        n7.b(canvas);
        // Axis lines whose F() is true are drawn under the data; otherwise they are drawn after it
        // (see below).
        if (i.f() && i.F()) {
            q7.d(canvas);
        }
        if (k7.f() && k7.F()) {
            m7.d(canvas);
        }
        if (l7.f() && l7.F()) {
            n7.d(canvas);
        }
        if (l7.f() && l7.C()) {
            n7.c(canvas);
        }
        // Data is clipped to the content rect; the restore comes first so r.b draws unclipped.
        int clipRestoreCount = canvas.save();
        canvas.clipRect(t.o());
        r.a(canvas);
        canvas.restoreToCount(clipRestoreCount);
        r.b(canvas);
        if (i.f() && !i.F()) {
            q7.d(canvas);
        }
        if (k7.f() && !k7.F()) {
            m7.d(canvas);
        }
        if (l7.f() && !l7.F()) {
            n7.d(canvas);
        }
        q7.a(canvas);
        m7.a(canvas);
        n7.a(canvas);
        if (i.C()) {
            q7.c(canvas);
        }
        if (k7.C()) {
            m7.c(canvas);
        }
        if (l7.C()) {
            n7.c(canvas);
        }
        if (y()) {
            int clipRestoreCount2 = canvas.save();
            canvas.clipRect(t.o());
            r.c(canvas);
            canvas.restoreToCount(clipRestoreCount2);
        } else {
            r.c(canvas);
        }
        q.a(canvas);
        a(canvas);
        if (s()) {
            r.a(canvas, A);
        }
        b(canvas);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }


    @Override
    public void b(Canvas canvas) {
        if (D == null || !n() || !s()) {
            return;
        }
        for (int j = 0; j < A.length; j++) {
            Highlight high = A[j];
            ILineDataSet set = ((LineData) b_3).a(high.c());
            Entry e = b_3.a(A[j]);
            int index = set.a(e);
            // Entries past the current animation phase get no marker yet.
            if (e == null || index > (set.getEntryCount() * u.getPhaseX())) {
                continue;
            }
            // Flagged SingleCurveEntity points never show a marker.
            if ((e instanceof SingleCurveEntity) && ((SingleCurveEntity) e).isFlag()) {
                continue;
            }
            //设置所选的点在图形坐标系中的位置
            float[] pos = a(high);
            //对出现要被高度裁剪掉的Marker做相应的处理
            float remainHeight = pos[1] - t.o().bottom;
            // A point up to 16 px below the content bottom is snapped onto the edge so it still
            // passes the bounds check.
            if (remainHeight >= 0 && remainHeight <= 16) {
                pos[1] = t.o().bottom;
            }
            if (t.a(pos[0], pos[1]) == false) {     //一个点如果被移出可视范围，则不显示Marker
                continue;
            }
            D.a(e, high);
        }

    }


    @Override
    public void setOnChartGestureListener(OnChartGestureListener listener) {
        // Null is ignored and the previous listener stays.
        if (listener == null) {
            return;
        }
        gestureListener = listener;
        // The internal wrapper is always the one registered; the caller's listener only receives
        // forwarded calls.
        super.setOnChartGestureListener(internalGestureListener);
    }

    /**
     * Positions passed here come from getVisibleXValues.
     */
    public interface ActionListener {

        void onScrolled(float startIndex, float endIndex, float distance);

        void onDragged(float startIndex, float endIndex, float distance);

        void onPageForward(float startIndex, float endIndex);

        void onPageBackward(float startIndex, float endIndex);
    }

}
