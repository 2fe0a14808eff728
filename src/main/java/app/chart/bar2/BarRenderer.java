package app.chart.bar2;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarEntry;

import n.k.b.a.h.j_2;
import n.k.b.a.o.i_2;
import n.k.b.a.o.k_2;
import n.k.b.a.o.l_2;
import app.device.chart.ChartConstants;

/**
 * Draws each bar from its own x to the next entry's x, and draws highlights as one-pixel lines.
 */
public class BarRenderer extends n.k.b.a.n.b {

    public BarRenderer(n.k.b.a.i.a.a chart, ChartAnimator animator, l_2 viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void a(Canvas canvas, n.k.b.a.i.b.a dataSet, int index) {

        i_2 trans = h.a(dataSet.l());

        l.setColor(dataSet.q0());
        l.setStrokeWidth(k_2.a(dataSet.u0()));

        final boolean drawBorder = dataSet.u0() > 0f;

        final float phaseX = b.getPhaseX();
        final float phaseY = b.getPhaseY();

        // initialize the buffer
        n.k.b.a.c.b buffer = j[index];
        // The buffer settings must be applied before buffer.a(dataSet), which fills the rects
        // using them.
        buffer.a(phaseX, phaseY);
        buffer.c(index);
        buffer.a(h.b(dataSet.l()));
        buffer.a(h.getBarData().o());
        buffer.a(dataSet);

        // Converts the buffer from values to pixels in place.
        trans.b(buffer.b);

        final boolean isSingleColor = dataSet.h().size() == 1;

        if (isSingleColor) {
            c.setColor(dataSet.m());
        }

        // Each bar takes four floats: left, top, right, bottom.
        for (int j = 0; j < buffer.b(); j += 4) {


            // A bar whose right edge lies left of the view is skipped.
            if (!a_4.b(buffer.b[j + 2]))
                continue;

            // Once a left edge lies past the view, the remaining bars are off-screen too, because
            // the buffer is x-ordered.
            if (!a_4.c(buffer.b[j]))
                return;

            if (!isSingleColor) {
                // Set the color for the currently drawn value.
                c.setColor(dataSet.f(j / 4));
            }

            if(dataSet.r()!=null) {
                n.k.b.a.m.a gradientShader = dataSet.r();
                c.setShader(new LinearGradient(buffer.b[j], buffer.b[j + 3], buffer.b[j], buffer.b[j + 1], gradientShader.b(), gradientShader.a(), Shader.TileMode.MIRROR));
            }

            // Set after the data-set gradient, so per-entry gradients take precedence.
            if(dataSet.j()!=null) {
                // Gradients run vertically from the bottom to the top of each rect.
                c.setShader(new LinearGradient(buffer.b[j], buffer.b[j + 3], buffer.b[j], buffer.b[j + 1], dataSet.g(j/4).b(), dataSet.g(j/4).a(), Shader.TileMode.MIRROR));
            }

            canvas.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], this.c);

            if (drawBorder) {
                canvas.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], l);
            }

        }

    }

    @Override
    public void d() {
        n.k.b.a.e.k_2 barData = h.getBarData();

        j = new n.k.b.a.c.b[barData.d()];

        for (int i = 0; i < j.length; i++) {
            n.k.b.a.i.b.a set = (n.k.b.a.i.b.a) barData.a(i);
            // Stacked sets need four floats for every stack value of every entry.
            j[i] = new StackedBarBuffer(set.getEntryCount() * 4 * (set.x0() ? set.r0() : 1),
                    barData.d(), set.x0());
        }
    }

    @Override
    public void a(Canvas canvas, n.k.b.a.h.d[] indices) {

        n.k.b.a.e.k_2 barData = h.getBarData();

        for (n.k.b.a.h.d high : indices) {

            n.k.b.a.i.b.a set = (n.k.b.a.i.b.a) barData.a(high.c());

            if (set == null || !set.x())
                continue;

            BarEntry e = (BarEntry) set.b(high.g(), high.i());

            if (!a(e, set))
                continue;

            i_2 trans = h.a(set.l());

            d.setColor(set.y());
            d.setAlpha(set.w0());

            final boolean isStack = (high.f() >= 0 && e.isStacked()) ? true : false;

            final float y1;
            final float y2;

            if (isStack) {

                // When h.b() is true, the whole stack is highlighted instead of only the selected
                // segment.
                if (h.b()) {

                    y1 = e.getPositiveSum();
                    y2 = -e.getNegativeSum();

                } else {

                    j_2 range = e.getRanges()[high.f()];

                    y1 = range.a;
                    y2 = range.b;
                }

            } else {
                y1 = e.getY();
                y2 = 0.f;
            }

            prepareBarRect(high.g(), y1, y2, trans);

            a(high, i);


            canvas.drawRect(i, d);

        }
    }

    // The highlight is a thin rect starting at x.
    public void prepareBarRect(float x, float y1, float y2, i_2 trans) {

        i.set(x, y1, x, y2);

        trans.a(i, b.getPhaseY());

        // The rect has zero width after transformation, so it is given a fixed one-pixel width.
        i.right = i.left + ChartConstants.LINE_WIDTH_1PX;
    }

    @Override
    public void a(n.k.b.a.h.d high, RectF bar) {

        // The 1f offset places the highlight point just below the bar top.
        high.a(bar.left,
                bar.top + 1f);
    }


}
