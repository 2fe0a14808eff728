/*
 * Replaces the y-axis grid drawing of a BarChart with a legend strip. Between consecutive grid
 * positions it paints a 4 dp colored marker, a wrapped label and a horizontal separator. Colors
 * come from the bar data's color list and labels from the first data set's stack labels, both
 * matched by band index. Labels wrap to the chart's left offset, so that offset must leave room
 * for them.
 */
package app.chart.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.github.mikephil.charting.charts.BarChart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartLegendRenderer extends YAxisRenderer {

    public TextPaint labelPaint = new TextPaint();

    public Paint firstLinePaint;

    public Paint linePaint;

    public Paint fillPaint;

    public BarChart chart;

    public BarChartLegendRenderer(ViewPortHandler viewPortHandler, YAxis yAxis,
                                  Transformer trans, BarChart chart) {
        super(viewPortHandler, yAxis, trans);
        this.chart = chart;

        // Paints are created only for a non-null viewPortHandler, so renderGridLines needs a
        // renderer built with one.
        if (viewPortHandler != null) {
            firstLinePaint = new Paint();
            firstLinePaint.setStrokeWidth(1.0f);
            firstLinePaint.setStyle(Paint.Style.STROKE);

            linePaint = new Paint();
            linePaint.setStrokeWidth(1.0f);
            linePaint.setStyle(Paint.Style.STROKE);

            labelPaint.setAntiAlias(true);
            labelPaint.setColor(Color.parseColor("#999999"));
            labelPaint.setTextSize(Utils.convertDpToPixel(10.0f));

            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);

        }
    }

    @Override
    public Path linePath(Path p, int index, float[] gridYPositionBuffers) {
        p.moveTo(Utils.convertDpToPixel(4.0f), gridYPositionBuffers[index + 1]);
        p.lineTo(mViewPortHandler.contentRight() + mViewPortHandler.offsetRight(), gridYPositionBuffers[index + 1]);
        return p;
    }

    @Override
    public void renderGridLines(Canvas canvas) {
        if (!mYAxis.isEnabled()) return;

        if (mYAxis.isDrawGridLinesEnabled()) {

            // Positions come as x,y pairs, so the loop steps i by 2 and rects[i + 1] is the y of
            // band i / 2.
            float[] rects = getTransformedPositions();

            linePaint.setColor(mYAxis.getGridColor());
            linePaint.setStrokeWidth(mYAxis.getGridLineWidth());
            linePaint.setPathEffect(mYAxis.getGridDashPathEffect());

            firstLinePaint.setColor(mYAxis.getGridColor());
            firstLinePaint.setStrokeWidth(mYAxis.getGridLineWidth());

            Path pathBuffer = mRenderGridLinesPath;
            pathBuffer.reset();
            final int[] colors = chart.getBarData().getColors();
            final String[] values = chart.getBarData().getDataSetByIndex(0).getStackLabels();
            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            // each pair of grid positions gets a colored marker and a wrapped label
            for (int i = 0; i < rects.length; i += 2) {
                // Band i / 2 takes color i / 2 and stack label i / 2; missing entries fall back to
                // white and an empty label.
                int colorIndex = i / 2;
                if (colorIndex < colors.length) {
                    fillPaint.setColor(colors[colorIndex]);
                } else {
                    fillPaint.setColor(Color.WHITE);
                }
                String label = "";
                if (colorIndex < values.length) {
                    label = values[colorIndex];
                }
                float yBottom = 0;
                // A band reaches down to the next grid line's y; the last line has no next line,
                // so its marker extends to y 0 at the top of the view.
                if (i <= rects.length - 4) {
                    yBottom = rects[i + 3];
                }
                canvas.drawRect(0, rects[i + 1], Utils.convertDpToPixel(4.0f), yBottom, fillPaint);
                final float labelStartX = Utils.convertDpToPixel(6.0f);
                // StaticLayout wraps the label to the width left of the content area, minus the 6
                // dp start.
                float maxValueLabelWidth = chart.getViewPortHandler().offsetLeft() - labelStartX;
                StaticLayout labelLayout = new StaticLayout(label, labelPaint, (int) maxValueLabelWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                canvas.save();
                // Centers the wrapped label between the band's two y values; save and restore keep
                // this translation from affecting later drawing.
                canvas.translate(labelStartX, (yBottom + rects[i + 1]) / 2 - labelLayout.getHeight() / 2.0f);
                labelLayout.draw(canvas);
                canvas.restore();
                // The first line uses firstLinePaint, which has no dash effect, and the last line
                // gets no separator. Every other line uses linePaint, which carries the axis dash
                // effect.
                if (i == 0 || i == rects.length - 2) {
                    if (i == 0) {
                        canvas.drawPath(linePath(pathBuffer, i, rects), firstLinePaint);
                    }
                } else {
                    canvas.drawPath(linePath(pathBuffer, i, rects), linePaint);
                }
                // Resetting the shared path buffer keeps each separator from redrawing the earlier
                // ones.
                pathBuffer.reset();
            }
        }

        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(canvas);
        }
    }

    /**
     * Centers text vertically on y by shifting the baseline by half of top plus bottom. For
     * example, top -10 and bottom 3 put the baseline at y + 3.5.
     */
    private void drawAlignedText(Canvas canvas, float x, float y, Paint.Align align, Paint paint, String text) {
        paint.setTextAlign(align);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        canvas.drawText(text, x, y - fontMetrics.top / 2.0f - fontMetrics.bottom / 2.0f, paint);
    }
}
