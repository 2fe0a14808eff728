package app.chart.bar2;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;

/**
 * Highlights the touched time itself rather than the nearest entry: the state charts draw each
 * state as a span of time, and the marker looks up the span that holds the highlighted x.
 */
public class ChartHighlighter extends com.github.mikephil.charting.highlight.ChartHighlighter<BarLineChartBase> {

    public ChartHighlighter(BarLineChartBase chart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0) {
            return null;
        }
        MPPointD pos = getValsForTouch(x, y);
        float xVal = (float) pos.x;
        float yVal = (float) pos.y;
        MPPointD.recycleInstance(pos);
        return new Highlight(xVal, yVal, x, y, 0, YAxis.AxisDependency.LEFT);
    }
}
