/*
 * Draws bar data sets and their highlights on a Canvas. d() builds one StackedBarBuffer per data
 * set; the draw pass fills j[index], maps it with the set's i_2 and paints one rectangle per four
 * floats, with optional gradient and border. The highlight pass finds each highlighted entry,
 * picks its y range and draws a strip LINE_WIDTH_PX1 wide through prepareBarRect.
 */
package app.chart.bar;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarEntry;

import app.chart.ChartConstants;
import n.k.b.a.h.j_2;
import n.k.b.a.o.i_2;
import n.k.b.a.o.k_2;
import n.k.b.a.o.l_2;

public class BarChartRenderer extends n.k.b.a.n.b {
    public BarChartRenderer(n.k.b.a.i.a.a chart, ChartAnimator animator, l_2 viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void a(Canvas c, n.k.b.a.i.b.a dataSet, int index) {
        i_2 trans = h.a(dataSet.l());
        l.setColor(dataSet.q0());
        l.setStrokeWidth(k_2.a(dataSet.u0()));
        // The stroke width goes through k_2.a, but the border test uses the raw u0() value, so any
        // positive width adds a second, stroked rect.
        float borderWidth = dataSet.u0();
        boolean drawBorder = borderWidth > 0f;

        // initialize the buffer
        float phaseX = b.getPhaseX();
        float phaseY = b.getPhaseY();
        // The setters run before buffer.a(dataSet) fills buffer.b; trans.b is then applied to that
        // array, which the loop reads as left, top, right, bottom per rect.
        n.k.b.a.c.b buffer = j[index];
        buffer.a(phaseX, phaseY);
        buffer.c(index);
        buffer.a(h.b(dataSet.l()));
        buffer.a(h.getBarData().o());
        buffer.a(dataSet);
        trans.b(buffer.b);
        boolean isSingleColor = dataSet.h().size() == 1;

        if (isSingleColor) {
            this.c.setColor(dataSet.m());
        }
        // j / 4 is the rect index, so j = 8 takes color and gradient 2. A right edge failing a_4.b
        // skips only that rect; a left edge failing a_4.c ends the whole pass.
        for (int j = 0; j < buffer.b(); j += 4) {

            if (!this.a_4.b(buffer.b[j + 2])) {
                continue;
            }

            if (!this.a_4.c(buffer.b[j]))
                return;

            // Set the color for the currently renderer BarDataSet
            if (!isSingleColor) {
                this.c.setColor(dataSet.f(j / 4));
            }
            /*
             * Draw the bar with linear gradient according to
             * bar color
             */


            if (dataSet.r() != null) {
                n.k.b.a.m.a gradient = dataSet.r();
                this.c.setShader(new LinearGradient(buffer.b[j],
                        buffer.b[j + 3],
                        buffer.b[j],
                        buffer.b[j + 1],
                        gradient.b(), gradient.a(), Shader.TileMode.MIRROR));
            }
            // If r() and j() are both non-null, this per-rect gradient overrides the set-wide one;
            // each runs from the rect's bottom to its top at its left x.
            if (dataSet.j() != null) {
                this.c.setShader(new LinearGradient(buffer.b[j],
                        buffer.b[j + 3],
                        buffer.b[j],
                        buffer.b[j + 1],

                        dataSet.g(j / 4).b(), dataSet.g(j / 4)
                        .a(), Shader.TileMode.MIRROR));
            }


            c.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], this.c);
            if (drawBorder) {
                c.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], this.l);
            }
        }


    }


    @Override
    public void d() {
        n.k.b.a.e.k_2 bardata = h.getBarData();
        this.j = new n.k.b.a.c.b[bardata.d()];

        for (int i = 0; i < this.j.length; i++) {
            n.k.b.a.i.b.a set = (n.k.b.a.i.b.a) bardata.a(i);
            // Four floats per rect: 10 entries with x0() true and r0() = 3 give 10*4*3 = 120
            // floats, and with x0() false give 40.
            this.j[i] = new StackedBarBuffer(set.getEntryCount() * 4 * (set.x0() ? set.r0() : 1), bardata.d(), set.x0());
        }
    }

    @Override
    public void a(Canvas c, n.k.b.a.h.d[] highlights) {
        n.k.b.a.e.k_2 bardata = h.getBarData();

        for (n.k.b.a.h.d high : highlights) {
            n.k.b.a.i.b.a set = (n.k.b.a.i.b.a) bardata.a(high.c());

            if (set == null || !set.x())
                continue;
            BarEntry e = set.b(high.g(),high.i());
            if (!a(e, set))
                continue;
            i_2 trans = h.a(set.l());
            this.d.setColor(set.y());
            this.d.setAlpha(set.w0());
            // Stacked highlights need f() >= 0 and a stacked entry; if h.b() they span positive
            // sum down to minus negative sum, else only range f(). Plain ones run from getY() to
            // 0.
            boolean isStack = high.f() >= 0 && e.isStacked();
            float y1;
            float y2;
            if (isStack) {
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
                y2 = 0f;
            }
            prepareBarRect(high.g(),y1,y2, trans);
            a(high, i);
            c.drawRect(i, d);
        }
    }
    public void prepareBarRect(float x, float y1, float y2, i_2 trans) {
        this.i.set(x, y1,x, y2);
        trans.a(this.i, b.getPhaseY());
        // The mapped left edge and vertical span stay, but the width is forced to LINE_WIDTH_PX1,
        // giving a thin vertical strip.
        this.i.right = this.i.left+ ChartConstants.LINE_WIDTH_PX1;
    }

    @Override
    public void a(n.k.b.a.h.d high, RectF barRect) {
        // The highlight's drawing point is the strip's left edge, 1 below its top.
        high.a(barRect.left,barRect.top+1);
    }
}
