/*
 * Clips the lines drawn by MPAndroidChart's line renderer to the part of the content at or below a
 * y value, measured on the left axis. With no limit set (NaN), the base drawing runs unchanged.
 */
package app.core.common.module.chart.curve.render;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Line renderer that draws the lines only up to a y value (the limit): the part above it is cut off.
 */
public class YLimitedLineRenderer extends LineChartRenderer {
    private float limit = Float.NaN;

    public YLimitedLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setLimit(float limit) {
        this.limit = limit;
    }

    @Override
    public void drawData(Canvas c) {
        if (Float.isNaN(limit)) {
            super.drawData(c);
            return;
        }
        // The limit is mapped with the left axis's transformer, whatever axis a data set uses; x
        // plays no part, since only the pixel y is read.
        MPPointD pixel = mChart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(0f, limit);
        // save and restore keep the clip from reaching any drawing done after drawData.
        c.save();
        c.clipRect(mViewPortHandler.contentLeft(), (float) pixel.y, mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
        super.drawData(c);
        c.restore();
    }
}
