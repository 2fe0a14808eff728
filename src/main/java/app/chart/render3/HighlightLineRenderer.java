/*
 * Draws a line chart's highlight crosshair with a vertical line that starts below the top of the
 * content area rather than at it. Colour, stroke width and dash effect are taken from the data set
 * on every call. The one reused Path is reset before each of the two lines is built and drawn, so
 * the lines never join.
 */
package app.chart.render3;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class HighlightLineRenderer extends LineChartRenderer {

    public Path linePath = new Path();

    public HighlightLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawHighlightLines(Canvas c, float pixelX, float pixelY, ILineScatterCandleRadarDataSet set) {
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
        mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());

        if (set.isVerticalHighlightIndicatorEnabled()) {
            AxisBase axisBase = mChart.getAxis(set.getAxisDependency());
            // Reads the last limit line of the axis the set depends on. A vertical highlight
            // therefore needs at least one limit line on that axis, because with an empty list the
            // index is -1.
            LimitLine limitLine = (LimitLine) axisBase.getLimitLines().get(axisBase.getLimitLines().size() - 1);
            float topValue = limitLine.getLimit();
            float maxValue = axisBase.getAxisMaximum();
            float range = maxValue - topValue;

            float rangeOffset = range / mViewPortHandler.contentBottom();

            // the vertical line starts at an offset derived from the gap between the axis maximum and the last limit line
            linePath.reset();
            linePath.moveTo(pixelX, (0 + rangeOffset * 4f) * mViewPortHandler.contentBottom());
            linePath.lineTo(pixelX, mViewPortHandler.contentBottom());
            c.drawPath(linePath, mHighlightPaint);
        }

        // now draw the horizontal highlight
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            // The horizontal line spans the full content width at the highlighted point's y.
            linePath.reset();
            linePath.moveTo(mViewPortHandler.contentLeft(), pixelY);
            linePath.lineTo(mViewPortHandler.contentRight(), pixelY);
            c.drawPath(linePath, mHighlightPaint);
        }
    }
}
