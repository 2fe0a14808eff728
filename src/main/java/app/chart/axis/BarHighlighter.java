/*
 * Gates bar highlighting behind a two-touch confirmation against an x range. A touch is converted
 * to an x value, and highlights are gathered from every highlight-enabled data set at the closest
 * x. Only while updateState reports active is the closest highlight by pixel returned, on
 * whichever axis lies nearer the touch. active and counter persist between touches, and reset
 * clears both. The range is 0 to 0 until setRange is called.
 */
package app.chart.axis;

import java.util.List;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;

public class BarHighlighter extends ChartHighlighter<BarLineScatterCandleBubbleDataProvider> {
    public boolean active = false;
    public int counter = 0;
    public long rangeStart, rangeEnd;

    public BarHighlighter(BarLineScatterCandleBubbleDataProvider chart) {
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
    public Highlight getHighlight(float x, float y) {

        MPPointD pos = getValsForTouch(x, y);
        float xVal = (float) pos.x;
        // The point comes from a pool and is returned as soon as x is read, so it must not be used
        // afterwards.
        MPPointD.recycleInstance(pos);

        return getHighlightForX(xVal, x, y);
    }

    @Override
    protected List<Highlight> getHighlightsAtXValue(float xVal, float x, float y) {
        // The shared buffer is cleared and refilled, so a returned list is only valid until the
        // next call.
        mHighlightBuffer.clear();
        BarLineScatterCandleBubbleData chartData = getData();
        if (chartData == null)
            return mHighlightBuffer;

        int dataSetCount = chartData.getDataSetCount();
        for (int i = 0; i < dataSetCount; i++) {
            IDataSet dataSet = chartData.getDataSetByIndex(i);
            if (!dataSet.isHighlightEnabled())
                continue;
            mHighlightBuffer.addAll(buildHighlights(dataSet, i, xVal, DataSet.Rounding.CLOSEST));
        }

        return mHighlightBuffer;
    }

    @Override
    protected Highlight getHighlightForX(float xVal, float x, float y) {
        List<Highlight> closestValues = getHighlightsAtXValue(xVal, x, y);
        if (closestValues.isEmpty())
            return null;

        // Checked only after a non-empty lookup, so touches that hit no entry do not advance the
        // counter. Example: with range 10 to 20, touches at 12 and then 15 return null and then a
        // highlight.
        if (!updateState(xVal)) return null;

        float leftdist = getMinimumDistance(closestValues, y, YAxis.AxisDependency.LEFT);
        float rightdist = getMinimumDistance(closestValues, y, YAxis.AxisDependency.RIGHT);

        // Equal distances pick the right axis.
        YAxis.AxisDependency axis = leftdist < rightdist ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT;

        Highlight detail = getClosestHighlightByPixel(closestValues, x, y, axis, mChart.getMaxHighlightDistance());

        return detail;
    }

    // the active state only flips after two consecutive calls that agree
    private boolean updateState(float x) {
        // Inside the range, the second call sets active; outside the
        // range while active, the second call clears it. The counter is shared, so mixed calls can
        // flip state early.
        if (active && (x < rangeStart || x > rangeEnd)) {
            counter++;
            if (counter == 2) {
                active = false;
                counter = 0;
            }

        } else if (x >= rangeStart && x <= rangeEnd) {
            counter++;
            if (counter == 2) {
                active = true;
                counter = 0;
            }
        }
        // Outside the range while inactive, neither branch runs and the counter keeps its value.
        return active;
    }
}
