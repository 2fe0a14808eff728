package com.evririo.aqara.device.devicepage.charts.curvechart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import app.chart.bar2.ChartGestureListener;
import n.k.b.a.e.n_2;
import n.k.b.a.h.d;
import n.k.b.a.i.b.e;

public class CurveChart extends LineChart {

    public CurveChart(Context context) {
        super(context);
    }

    public CurveChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CurveChart(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Scrolling is delegated only when the touch listener is a ChartGestureListener; otherwise
     * computeScroll does nothing.
     */
    @Override
    public void computeScroll() {
        if (n_3 instanceof ChartGestureListener) {
            ((ChartGestureListener) n_3).computeScroll();
        }
    }

    @Override
    public void k() {
        super.k();

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until chart data has been set.
        if (b_3 == null) {
            return;
        }
        // execute all drawing commands
        c(canvas);

        if (R)
            t();

        if (this.k7.f()) {
            this.m7.a(this.k7.H, this.k7.G, this.k7
                    .X());
        }

        if (this.l7.f()) {
            this.n7.a(this.l7.H, this.l7.G, this.l7
                    .X());
        }

        if (this.i.f()) {
            this.q7.a(this.i.H, this.i.G, false);
        }

        // Axis lines and grid are drawn before the clipped data so the lines sit over them.
        this.q7.b(canvas);
        this.m7.b(canvas);
        this.n7.b(canvas);

        // Limit lines flagged by F() go behind the data here; the rest are drawn after it below.
        if (this.i.f() && this.i.F()) {
            this.q7.d(canvas);
        }

        if (this.k7.f() && this.k7.F()) {
            this.m7.d(canvas);
        }

        if (this.l7.f() && this.l7.F()) {
            this.n7.d(canvas);
        }

        // Data and highlights are clipped to the content rectangle so lines do not spill over the
        // axes; the save count restores exactly this clip.
        int clipRestoreCount = canvas.save();
        canvas.clipRect(t.o());

        r.a(canvas);
        if (s()) {
            r.a(canvas, A);
        }
        canvas.restoreToCount(clipRestoreCount);

        r.b(canvas);

        if (this.i.f() && !this.i.F()) {
            this.q7.d(canvas);
        }

        if (this.k7.f() && !this.k7.F()) {
            this.m7.d(canvas);
        }

        if (this.l7.f() && !this.l7.F()) {
            this.n7.d(canvas);
        }

        this.q7.a(canvas);
        this.m7.a(canvas);
        this.n7.a(canvas);

        if (i.C()) {
            q7.c(canvas);
        }

        if (k7.C()) {
            m7.c(canvas);
        }

        if (l7.C()) {
            n7.c(canvas);
        }

        // Value labels are clipped only when y() is true; otherwise they may draw outside the
        // content area.
        if (y()) {
            int clipRestoreCount2 = canvas.save();
            canvas.clipRect(t.o());

            r.c(canvas);

            canvas.restoreToCount(clipRestoreCount2);
        } else {
            r.c(canvas);
        }

        q.a(canvas);

        a(canvas);
        b(canvas);

    }

    /**
     * 越界数据不绘制mark
     */
    @Override
    public void b(Canvas c) {

        if (D == null || !n() || !s())
            return;

        for (int i = 0; i < A.length; i++) {

            d highlight = A[i];

            e set = ((n_2) b_3).a(highlight.c());
            Entry e = b_3.a(A[i]);
            int entryIndex = set.a(e);
            // With phaseX below 1 during animation, entries past the revealed part get no marker.
            if (e == null || entryIndex > set.getEntryCount() * u.getPhaseX())
                continue;
            if (e instanceof SingleCurveEntity && ((SingleCurveEntity) e).isFlag()) {
                continue;
            }

            float[] pos = a(highlight);

            // A point up to 16 px below the content bottom is pulled onto the bottom edge so its
            // marker still passes the bounds check.
            if (pos[1] - t.o().bottom >= 0 && pos[1] - t.o().bottom <= 16) {
                pos[1] = t.o().bottom;
            }


            if (!t.a(pos[0], pos[1]))
                continue;

            D.a(e,
                    highlight);
            D.a(c, pos[0], pos[1]);
        }
    }

}
