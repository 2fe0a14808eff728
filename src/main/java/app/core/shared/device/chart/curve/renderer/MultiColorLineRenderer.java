package app.core.shared.device.chart.curve.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.core.device.charts.sleep.renderer.cubic.SleepCubicLineRenderer;

/**
 * Draws each line segment by segment, each in the colour of its entry (the data set's colours),
 * whatever the set's mode; release() frees the drawing bitmap.
 */
public class MultiColorLineRenderer extends SleepCubicLineRenderer {

    public MultiColorLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) {
            return;
        }
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
        drawLinear(c, dataSet);
        mRenderPaint.setPathEffect(null);
    }

    public void release() {
        releaseBitmap();
    }
}
