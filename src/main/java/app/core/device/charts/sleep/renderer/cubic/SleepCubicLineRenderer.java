/*
 * Extends MPAndroidChart's line renderer so the highlighted point of a sleep chart gets a stroked
 * ring. setHighlightCircle stores the data set to ring, the radius, and the paint's colour and
 * width. drawHighlighted lets the base draw the highlight lines, then draws the ring at each
 * matching highlight's draw position.
 */
package app.core.device.charts.sleep.renderer.cubic;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Line renderer of the sleep charts: the highlighted point gets a ring (radius, colour and stroke
 * set with setHighlightCircle) drawn over the highlight lines.
 */
public class SleepCubicLineRenderer extends LineChartRenderer {
    /**
     * A negative index matches every data set. A radius of 0 or less turns the ring off, so
     * nothing is ringed until setHighlightCircle gets a positive radius.
     */
    private int circleDataSet = -1;
    private float circleRadius = 0f;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SleepCubicLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        circlePaint.setStyle(Paint.Style.STROKE);
    }

    /** dataSetIndex -1 rings the highlight of every data set. */
    public void setHighlightCircle(int dataSetIndex, float radius, int color, float strokeWidth) {
        circleDataSet = dataSetIndex;
        circleRadius = radius;
        circlePaint.setColor(color);
        circlePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // The base call runs first so the ring sits over the highlight lines and each highlight's
        // draw position is already set.
        super.drawHighlighted(c, indices);
        if (circleRadius <= 0f) {
            return;
        }
        for (Highlight high : indices) {
            if (circleDataSet < 0 || high.getDataSetIndex() == circleDataSet) {
                c.drawCircle(high.getDrawX(), high.getDrawY(), circleRadius, circlePaint);
            }
        }
    }
}
