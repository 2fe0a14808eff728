package com.app.core.device.chart.curve.render;

import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

/**
 * Highlighter of the curve chart: a touch is kept inside the time range that holds data
 * (setTimeRange, in the entries' x units), so touching beside the curve selects its first or last
 * point; reset drops the range until the next data arrives.
 */
public class CurveHighlighter extends ChartHighlighter<LineDataProvider> {

    public long minTime;
    public long maxTime;

    public CurveHighlighter(LineDataProvider chart) {
        super(chart);
    }

    public void setTimeRange(long minTime, long maxTime) {
        this.minTime = minTime;
        this.maxTime = maxTime;
    }

    public void reset() {
        minTime = 0;
        maxTime = 0;
    }

    @Override
    protected Highlight getHighlightForX(float xVal, float x, float y) {
        if (maxTime > 0) {
            xVal = Math.max(minTime, Math.min(maxTime, xVal));
        }
        return super.getHighlightForX(xVal, x, y);
    }
}
