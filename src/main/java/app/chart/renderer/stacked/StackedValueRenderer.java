/*
 * Draws the axis area as stacked bands, one for each consecutive pair of y positions from f().
 * Each band gets a narrow colour strip from the bar data's colours and a wrapped label, vertically
 * centred, from a label array read from the bar data. It also gets a separator line built by the
 * overridden a(Path, int, float[]). The first separator uses startLinePaint, which has no path
 * effect. The last gets no line, and the rest use linePaint with h.p() as its path effect.
 */
package app.chart.renderer.stacked;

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

public class StackedValueRenderer extends t_2 {

    public TextPaint textPaint = new TextPaint();
    public Paint fillPaint, linePaint, startLinePaint;
    public BarChart chart;

    public StackedValueRenderer(l_2 viewPortHandler, j_2 yAxis, i_2 trans, BarChart barChart) {
        super(viewPortHandler, yAxis, trans);
        chart = barChart;
        // The paints are only created when viewPortHandler is non-null.
        if (viewPortHandler != null) {
            startLinePaint = new Paint();
            startLinePaint.setStrokeWidth(1f);
            startLinePaint.setStyle(Paint.Style.STROKE);
            linePaint = new Paint();
            linePaint.setStrokeWidth(1f);
            linePaint.setStyle(Paint.Style.STROKE);

            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.parseColor("#999999"));
            textPaint.setTextSize(k_2.a(10f));

            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public Path a(Path mLineBuffer, int i, float[] mLimitLinesBuffer) {
        // The line starts at x k_2.a(4f), the right edge of the colour strip, and runs at the y in
        // slot i + 1.
        float x = k_2.a(4f);
        mLineBuffer.moveTo(x, mLimitLinesBuffer[i + 1]);
        mLineBuffer.lineTo(a_4.h() + a_4.G(), mLimitLinesBuffer[i + 1]);
        return mLineBuffer;
    }

    @Override
    public void c(Canvas c) {
        if (!h.f()) return;
        if (h.D()) {
            float[] position = f();
            linePaint.setColor(h.o());
            linePaint.setStrokeWidth(h.q());
            linePaint.setPathEffect(h.p());

            startLinePaint.setColor(h.o());
            startLinePaint.setStrokeWidth(h.q());

            Path limitLinePath = j;
            limitLinePath.reset();
            int[] colors = chart.getBarData().c();
            String[] labels = chart.getBarData().a(0).y0();
            e.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < position.length; i += 2) {
                // Each band runs from this y to the next one, and the last band ends at 0. With
                // six floats, i = 0 uses slot 3, i = 2 uses slot 5, and i = 4 gets 0.
                float next = i <= position.length - 4 ? position[i + 3] : 0;
                int colorIndex = i / 2;
                // Bands beyond the colour or label arrays fall back to white and an empty label.
                if (colorIndex < colors.length)
                    fillPaint.setColor(colors[colorIndex]);
                else
                    fillPaint.setColor(Color.WHITE);
                String label = colorIndex < labels.length ? labels[colorIndex] : "";
                // color marker on the left edge of the band
                c.drawRect(0, position[i + 1], k_2.a(4f), next, fillPaint);

                float lineStart = k_2.a(6f);
                // The wrap width is chart.getViewPortHandler().F() minus the text inset, and the
                // layout is rebuilt for every band on each draw.
                int delta = (int) (chart.getViewPortHandler().F() - lineStart);
                StaticLayout staticLayout = new StaticLayout(label, textPaint, delta, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
                // save and restore keep the translation out of later drawing. Example: a band from
                // y 100 to 60 with a 20-pixel layout puts the label's top at 70.
                c.save();
                // label vertically centered within the band
                c.translate(lineStart, ((next + position[i + 1]) / 2) - staticLayout.getHeight() / 2f);
                staticLayout.draw(c);
                c.restore();
                // Index 0 gets the start line, the last index gets none, and every other index
                // gets linePaint.
                if (i == 0 || i == position.length - 2) {
                    if (i == 0)
                        c.drawPath(a(limitLinePath, i, position), startLinePaint);
                } else {
                    c.drawPath(a(limitLinePath, i, position), linePaint);
                }
                limitLinePath.reset();
            }

        }
        if (h.W()) {
            e(c);
        }
    }

    private void drawText(Canvas c, float posX, float posY, Paint.Align align, Paint paint, String text) {
        paint.setTextAlign(align);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float y = posY - fontMetrics.top / 2 - fontMetrics.bottom / 2;
        c.drawText(text, posX, y, paint);
    }
}
