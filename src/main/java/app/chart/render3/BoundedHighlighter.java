/*
 * Limits chart highlighting to an inner band of the x range: from the chart's x minimum plus
 * minOffset up to its x maximum minus maxOffset. Outside that band getHighlightForX returns null,
 * so nothing is highlighted. Inside it, the library's default lookup runs. Both offsets start at 1
 * and can be changed through the setters.
 */
package app.chart.render3;

import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;

public class BoundedHighlighter extends ChartHighlighter<BarLineScatterCandleBubbleDataProvider> {

    public static final String MODE_LAST = "LAST";
    public static final String MODE_CURRENT = "CURRENT";

    public BarLineScatterCandleBubbleDataProvider chart;

    public int minOffset = 1;
    public int maxOffset = 1;

    public BoundedHighlighter(BarLineScatterCandleBubbleDataProvider chart) {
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
    public Highlight getHighlightForX(float x, float y, float xAxisIndex) {
        float minBoundX = chart.getXChartMin() + minOffset;
        // Both bounds are inclusive. For example, with an x range of 0..6 and both offsets at 1,
        // taps at x from 1 to 5 highlight, while x = 0.5 or x = 5.5 returns null.
        if (x > (chart.getXChartMax() - maxOffset) || x < (minBoundX)){
            return null;
        }
        return super.getHighlightForX(x, y, xAxisIndex);
    }
}
