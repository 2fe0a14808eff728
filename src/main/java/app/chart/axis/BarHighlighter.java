package app.chart.axis;

import java.util.List;

import n.k.b.a.d.j_2;
import n.k.b.a.e.k_2;
import n.k.b.a.e.m_2;

/**
 * Highlighter that returns a result only while the tap position is judged inside the configured
 * range, with changes of state delayed by one call.
 */
public class BarHighlighter extends n.k.b.a.h.b {
    public boolean active = false;
    public int counter = 0;
    public long rangeStart, rangeEnd;

    public BarHighlighter(n.k.b.a.i.a.b chart) {
        super(chart);
    }

    public void setRange(long rangeStart, long rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public void reset() {
        active = false;
        counter = 0;
    }

    @Override
    public n.k.b.a.h.d a(float x, float y) {

        n.k.b.a.o.f pos = b(x, y);
        float xVal = (float) pos.c;
        n.k.b.a.o.f.a(pos);

        return a(xVal, x, y);
    }

    @Override
    public List<n.k.b.a.h.d> b(float xVal, float x, float y) {
        b.clear();
        k_2 chartData = a();
        if (chartData == null)
            return b;

        int dataSetCount = chartData.d();
        for (int i = 0; i < dataSetCount; i++) {
            n.k.b.a.i.b.e dataSet = chartData.a(i);
            if (!dataSet.x())
                continue;
            b.addAll(a(dataSet, i, xVal, m_2.a.CLOSEST));
        }

        return b;
    }

    @Override
    public n.k.b.a.h.d a(float xVal, float x, float y) {
        List<n.k.b.a.h.d> closestValues = b(xVal, x, y);
        if (closestValues.isEmpty())
            return null;

        // A null result here suppresses highlighting while inactive, even when close values were
        // found.
        if (!updateState(xVal)) return null;

        float leftdist = a(closestValues, y, j_2.a.LEFT);
        float rightdist = a(closestValues, y, j_2.a.RIGHT);

        // Highlights against whichever axis has the nearer values to y; ties go to the right axis.
        j_2.a axis = leftdist < rightdist ? j_2.a.LEFT : j_2.a.RIGHT;

        n.k.b.a.h.d detail = a(closestValues, x, y, axis, a_4.getMaxHighlightDistance());

        return detail;
    }

    // the active state only flips after two consecutive calls that agree
    private boolean updateState(float x) {
        // Inside the range, or while already inactive, the second call sets active; outside the
        // range while active, the second call clears it. The counter is shared, so mixed calls can
        // flip state early.
        if (active && (x < rangeStart || x > rangeEnd)) {
            counter++;
            if (counter == 2) {
                active = false;
                counter = 0;
            }

        } else {
            counter++;
            if (counter == 2) {
                active = true;
                counter = 0;
            }
        }
        return active;
    }
}
