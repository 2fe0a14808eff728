package app.chart.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.github.mikephil.charting.charts.BarChart;

import n.k.b.a.d.j_2;
import n.k.b.a.n.t_2;
import n.k.b.a.o.i_2;
import n.k.b.a.o.k_2;
import n.k.b.a.o.l_2;

/**
 * Draws the Y-axis grid as a legend: each pair of grid positions becomes a colored marker on the
 * left, a wrapped label beside it and a separator line.
 */
public class BarChartLegendRenderer extends t_2 {

    public TextPaint labelPaint = new TextPaint();

    public Paint firstLinePaint;

    public Paint linePaint;

    public Paint fillPaint;

    public BarChart chart;

    /**
     * The paints are only created when a view port handler is given, so drawing with a null
     * handler would hit null paints.
     */
    public BarChartLegendRenderer(l_2 viewPortHandler, j_2 yAxis,
                                  i_2 trans, BarChart chart) {
        super(viewPortHandler, yAxis, trans);
        this.chart = chart;

        if (viewPortHandler != null) {
            firstLinePaint = new Paint();
            firstLinePaint.setStrokeWidth(1.0f);
            firstLinePaint.setStyle(Paint.Style.STROKE);

            linePaint = new Paint();
            linePaint.setStrokeWidth(1.0f);
            linePaint.setStyle(Paint.Style.STROKE);

            labelPaint.setAntiAlias(true);
            labelPaint.setColor(Color.parseColor("#999999"));
            labelPaint.setTextSize(k_2.a(10.0f));

            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);

        }
    }

    @Override
    public Path a(Path p, int index, float[] gridYPositionBuffers) {
        p.moveTo(k_2.a(4.0f), gridYPositionBuffers[index + 1]);
        p.lineTo(a_4.h() + a_4.G(), gridYPositionBuffers[index + 1]);
        return p;
    }

    @Override
    public void c(Canvas canvas) {
        // Nothing is drawn when the axis is disabled.
        if (!h.f()) return;

        if (h.D()) {

            float[] rects = f();

            linePaint.setColor(h.o());
            linePaint.setStrokeWidth(h.q());
            linePaint.setPathEffect(h.p());

            firstLinePaint.setColor(h.o());
            firstLinePaint.setStrokeWidth(h.q());

            Path pathBuffer = j;
            pathBuffer.reset();
            final int[] colors = chart.getBarData().c();
            // Labels come from the first data set only; colors come from the whole bar data.
            final String[] values = chart.getBarData().a(0).y0();
            e.setTextAlign(Paint.Align.LEFT);
            // each pair of grid positions gets a colored marker and a wrapped label
            for (int i = 0; i < rects.length; i += 2) {
                // Grid positions come in pairs, so pair i/2 selects the color and label: positions
                // 0,1 use entry 0 and positions 2,3 use entry 1.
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
                // The marker spans from this pair's position to the next pair's second position;
                // the last pair has no next pair, so its bottom is 0.
                if (i <= rects.length - 4) {
                    yBottom = rects[i + 3];
                }
                canvas.drawRect(0, rects[i + 1], k_2.a(4.0f), yBottom, fillPaint);
                final float labelStartX = k_2.a(6.0f);
                // The label wraps to the content width minus its 6dp left offset.
                float maxValueLabelWidth = chart.getViewPortHandler().F() - labelStartX;
                StaticLayout labelLayout = new StaticLayout(label, labelPaint, (int) maxValueLabelWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                canvas.save();
                // Centers the wrapped label vertically between the marker's top and bottom.
                canvas.translate(labelStartX, (yBottom + rects[i + 1]) / 2 - labelLayout.getHeight() / 2.0f);
                labelLayout.draw(canvas);
                canvas.restore();
                // The first pair draws its line with the solid first-line paint, the last pair
                // draws no line, and every pair between uses the dashed line paint.
                if (i == 0 || i == rects.length - 2) {
                    if (i == 0) {
                        canvas.drawPath(a(pathBuffer, i, rects), firstLinePaint);
                    }
                } else {
                    canvas.drawPath(a(pathBuffer, i, rects), linePaint);
                }
                // The shared path buffer is reset so the next line does not repeat earlier
                // segments.
                pathBuffer.reset();
            }
        }

        if (h.W()) {
            e(canvas);
        }
    }

    private void drawAlignedText(Canvas canvas, float x, float y, Paint.Align align, Paint paint, String text) {
        paint.setTextAlign(align);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Offsets the baseline by half of top plus bottom so the text is centered vertically on y.
        canvas.drawText(text, x, y - fontMetrics.top / 2.0f - fontMetrics.bottom / 2.0f, paint);
    }
}
