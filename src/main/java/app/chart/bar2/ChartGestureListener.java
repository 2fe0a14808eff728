package app.chart.bar2;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.utils.Utils;

/**
 * Touch handling of the time charts. A pinch zooms the x axis (up to the chart's own limits) and
 * reports the new x scale; panning is left to the chart. When a horizontal drag longer than
 * dragTriggerDistance (dp) ends with the first or last visible x at the edge of the data, the
 * previous or next period is asked for. Every hook does nothing unless overridden.
 */
public abstract class ChartGestureListener implements View.OnTouchListener {

    public final BarLineChartBase chart;
    public final Matrix touchMatrix;
    public final float dragTriggerDistance;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix scaledMatrix = new Matrix();
    private float downX;
    private boolean scaling;

    public ChartGestureListener(BarLineChartBase chart, Matrix touchMatrix, float dragTriggerDistance) {
        this.chart = chart;
        this.touchMatrix = touchMatrix;
        this.dragTriggerDistance = Utils.convertDpToPixel(dragTriggerDistance);
        this.gestureDetector = new GestureDetector(chart.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onChartDoubleTapped();
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                onChartFling();
                return false;
            }
        });
        this.scaleDetector = new ScaleGestureDetector(chart.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaledMatrix.set(ChartGestureListener.this.touchMatrix);
                scaledMatrix.postScale(detector.getScaleFactor(), 1f, detector.getFocusX(), detector.getFocusY());
                ChartGestureListener.this.chart.getViewPortHandler().refresh(scaledMatrix);
                ChartGestureListener.this.chart.invalidate();
                onScaleChanged(ChartGestureListener.this.chart, ChartGestureListener.this.chart.getViewPortHandler().getScaleX());
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                scaling = false;
                onRequestClear();
                onGestureStart();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dragX = event.getX() - downX;
                if (!scaling && Math.abs(dragX) > dragTriggerDistance) {
                    if (dragX > 0 && chart.getLowestVisibleX() <= chart.getXChartMin()) {
                        onLoadPrevious();
                    } else if (dragX < 0 && chart.getHighestVisibleX() >= chart.getXChartMax()) {
                        onLoadNext();
                    }
                }
                if (scaling || Math.abs(dragX) > dragTriggerDistance) {
                    onRequestReload();
                }
                scaling = false;
                onGestureEnd();
                break;
            default:
                break;
        }
        // A pinch is handled here; anything else goes on to the chart (pan, tap highlight).
        return scaling;
    }

    /**
     * Called from the chart's computeScroll on each frame. This listener runs no fling of its own
     * (a fling only reports onChartFling), so there is no scroll left to advance.
     */
    public void computeScroll() {
    }

    /**
     * Forgets the state of the gesture in progress (its start point and a running pinch), e.g.
     * after the chart's data was replaced under the finger.
     */
    public void resetState() {
        downX = 0f;
        scaling = false;
        scaledMatrix.reset();
    }

    /**
     * A finger went down on the chart.
     */
    public void onGestureStart() {
    }

    /**
     * The last finger left the chart.
     */
    public void onGestureEnd() {
    }

    /**
     * The x axis was zoomed; scaleX is the chart's x scale now.
     */
    public void onScaleChanged(Chart chart, float scaleX) {
    }

    /**
     * A drag to the right ended with the start of the data in view.
     */
    public void onLoadPrevious() {
    }

    /**
     * A drag to the left ended with the end of the data in view.
     */
    public void onLoadNext() {
    }

    /**
     * A drag or zoom changed the visible range.
     */
    public void onRequestReload() {
    }

    /**
     * A new touch began, so a shown selection no longer applies.
     */
    public void onRequestClear() {
    }

    public void onChartFling() {
    }

    public void onChartDoubleTapped() {
    }
}
