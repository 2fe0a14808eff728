package app.chart.render3;

import n.k.b.a.h.b;
import n.k.b.a.h.d;

/**
 * Highlighter that ignores touches within minOffset of the x minimum or maxOffset of the x
 * maximum.
 */
public class BoundedHighlighter extends b {

    public static final String MODE_LAST = "LAST";
    public static final String MODE_CURRENT = "CURRENT";

    public n.k.b.a.i.a.b chart;

    public int minOffset = 1;
    public int maxOffset = 1;

    public BoundedHighlighter(n.k.b.a.i.a.b chart) {
        super(chart);
        this.chart = chart;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    @Override
    public d a(float x, float y, float xAxisIndex) {
        float minBoundX = chart.getXChartMin() + minOffset;
        // Returning null means no entry is highlighted near either edge.
        if (x > (chart.getXChartMax() - maxOffset) || x < (minBoundX)){
            return null;
        }
        return super.a(x, y, xAxisIndex);
    }
}
