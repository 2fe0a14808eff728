/*
 * Replaces MPAndroidChart's bar drawing with rounded rectangles. drawDataSet fills the data set's
 * bar buffer with the animator's phases and the chart's bar width, maps it to pixels, and draws
 * each visible bar with the corner radius given at construction.
 */
package app.core.common.module.chart.curve;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Bar renderer whose bars have rounded corners of the given radius (px).
 */
public class CurveBarChartRenderer extends BarChartRenderer {
    private final float radius;

    public CurveBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, float radius) {
        super(chart, animator, viewPortHandler);
        this.radius = radius;
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        // After this the buffer holds pixels, four floats per bar: left, top, right, bottom.
        trans.pointValuesToPixel(buffer.buffer);
        // A bar whose right edge lies left of the content is skipped. The first bar whose left
        // edge lies past the content's right end stops the loop, so no bar after it is drawn.
        for (int j = 0; j < buffer.size(); j += 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
                continue;
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
                break;
            // j / 4 is the bar's index; for example, j = 8 is the third bar and takes colour 2.
            mRenderPaint.setColor(dataSet.getColor(j / 4));
            c.drawRoundRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3],
                    radius, radius, mRenderPaint);
        }
    }
}
