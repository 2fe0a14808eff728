/*
 * A YAxisRenderer that draws its own horizontal grid lines and, beside them, color bars marking y
 * ranges. Grid lines run from a 4dp inset on the left to the content's right edge plus its right
 * offset. The first line uses an undashed paint, the last is left out and the rest use the axis
 * dash effect. Each ColorBarEntity from setColorBars() becomes a 4dp strip at the chart view's
 * right edge, spanning its two y values converted to pixels, with its label centered on it when
 * the strip is tall enough. Everything is drawn inside renderGridLines(), only while the axis is
 * enabled.
 */
package com.drabevan.lib.chart.curvechart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.github.mikephil.charting.charts.Chart;
import com.drabevan.lib.chart.R;

import java.util.ArrayList;
import java.util.List;

import app.shared.arms.framework.base.AppServices;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * <p><font size="5" color="#FE9E76"><b>{@link YAxisRendererColoredBar Y轴色块渲染}</b></font><p>
 */
public class YAxisRendererColoredBar extends YAxisRenderer {

    public static final String TAG = "YAxisRendererColoredBar";
    public Paint firstLinePaint;
    public Paint linePaint;
    public TextPaint labelPaint = new TextPaint();
    public Paint fillPaint;
    /**
     * Provides the view width that places the bars and their labels.
     */
    public Chart chart;

    /**
     * Replaced by setColorBars(); null draws grid lines only.
     */
    public List<ColorBarEntity> colorBars = new ArrayList<>();
    public float lastBarY = 0;

    public YAxisRendererColoredBar(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans, Chart chart) {
        super(viewPortHandler, yAxis, trans);
        this.chart = chart;
        // The paints exist only when a viewPortHandler is given, and renderGridLines() uses them, so drawing
        // needs one at construction.
        if (viewPortHandler != null) {
            firstLinePaint = new Paint();
            firstLinePaint.setStrokeWidth(1);
            firstLinePaint.setStyle(Paint.Style.STROKE);

            linePaint = new Paint();
            linePaint.setStrokeWidth(1);
            linePaint.setStyle(Paint.Style.STROKE);

            labelPaint.setAntiAlias(true);
            labelPaint.setColor(Color.parseColor("#999999"));
            labelPaint.setTextSize(Utils.convertDpToPixel(10f));

            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * Adds one line at positions[i + 1], the y of pair i. It runs from 4dp to contentRight() +
     * offsetRight(), reaching into the right offset area, and is appended to pathBuffer without
     * resetting it.
     */
    @Override
    public Path linePath(Path pathBuffer, int i, float[] positions) {
        float shiftX = Utils.convertDpToPixel(4f);
        pathBuffer.moveTo(shiftX, positions[i + 1]);
        pathBuffer.lineTo(mViewPortHandler.contentRight() + mViewPortHandler.offsetRight(), positions[i + 1]);
        return pathBuffer;
    }

    @Override
    public void renderGridLines(Canvas canvas) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        if (mYAxis.isDrawGridLinesEnabled()) {
            float[] positions = getTransformedPositions();
            linePaint.setColor(mYAxis.getGridColor());
            linePaint.setStrokeWidth(mYAxis.getGridLineWidth());
            linePaint.setPathEffect(mYAxis.getGridDashPathEffect());
            // firstLinePaint takes color and width but never the dash effect.
            firstLinePaint.setColor(mYAxis.getGridColor());
            firstLinePaint.setStrokeWidth(mYAxis.getGridLineWidth());

            Path gridLinePath = mRenderGridLinesPath;
            gridLinePath.reset();
            // positions holds x,y pairs. With five labels (length 10), i=0 uses firstLinePaint,
            // i=2, 4 and 6 use linePaint, and i=8 is skipped. A single label draws only the first
            // line.
            for (int i = 0; i < positions.length; i += 2) {
                if (i == 0 || i == positions.length - 2) {
                    if (i == 0) {
                        canvas.drawPath(linePath(gridLinePath, i, positions), firstLinePaint);
                    }
                } else {
                    canvas.drawPath(linePath(gridLinePath, i, positions), linePaint);
                }
            }
            gridLinePath.reset();
        }
        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(canvas);
        }
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);

        if (colorBars == null) {
            return;
        }
        lastBarY = 0;
        for (int i = 0; i < colorBars.size(); i++) {
            ColorBarEntity bar = colorBars.get(i);
            float[] mLineBuffer = new float[]{0.f, 0.f};
            float[] pointY = bar.position;
            mLineBuffer[0] = pointY[0];
            mLineBuffer[1] = pointY[1];
            float[] top = new float[]{0.f, mLineBuffer[0]};
            float[] bottom = new float[]{0.f, mLineBuffer[1]};
            mTrans.pointValuesToPixel(top);
            mTrans.pointValuesToPixel(bottom);
            // A NaN pixel from the transform skips this bar.
            if (Float.isNaN(top[1]) || Float.isNaN(bottom[1])) {
                continue;
            }
            String label = bar.label;
            fillPaint.setColor(bar.color);
            // The strip covers the last 4dp of the chart view's width, with its other two edges at
            // the two converted positions.
            canvas.drawRect(chart.getWidth() - Utils.convertDpToPixel(4f), bottom[1], chart.getWidth(), top[1], fillPaint);
            float leftPadding = Utils.convertDpToPixel(6f);
            canvas.save();
            // A label is drawn only when the strip is taller than the px14 dimension. The save and
            // restore run either way and keep the translate from reaching the next bar.
            if (Math.abs(bottom[1] - top[1]) > AppServices.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.px14)) {
                float textWidth = labelPaint.measureText(label);
                StaticLayout mLayout = new StaticLayout(label, labelPaint, (int) Math.ceil(textWidth), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                // The label's right edge sits 6dp from the view edge, 2dp left of the 4dp strip,
                // and the label is centered on the midpoint of the two positions.
                canvas.translate(chart.getWidth() - leftPadding - textWidth, (top[1] + bottom[1]) / 2 - mLayout.getHeight() / 2f);
                mLayout.draw(canvas);
            }
            canvas.restore();
        }
    }


    /**
     * @param y      the y-position
     * @param align  Align options are Left, Right or Center.
     */
    private void drawLabel(Canvas c, float x, float y, Paint.Align align, Paint anchor, String text) {
        anchor.setTextAlign(align);
        Paint.FontMetrics top = anchor.getFontMetrics();
        float height = top.top;
        float bottom = top.bottom;
        // Centers the text vertically on y by moving the baseline by -(top + bottom) / 2 of the
        // font metrics; top -12 and bottom 3 put it at y + 4.5.
        c.drawText(text, x, y - (height) / 2 - (bottom) / 2, anchor);
    }

    public void setColorBars(List<ColorBarEntity> colorBars) {
        this.colorBars = colorBars;
    }

    /**
     * position holds two y values in chart units: [0] is converted as top and [1] as bottom, so
     * the array needs at least two items. color is a packed color int.
     */
    public static class ColorBarEntity {
        public float[] position;
        public int color;
        public String label;

        public ColorBarEntity(float[] y, int color, String label) {
            this.position = y;
            this.color = color;
            this.label = label;
        }
    }

}
