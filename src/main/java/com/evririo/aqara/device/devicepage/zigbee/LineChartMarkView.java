/*
 * Tooltip for a signal-strength line chart. refreshContent turns the entry's x into a time and its
 * y into a whole number. It also records where the highlight was drawn, so getOffset can pin the
 * marker's top to the y given to setYBaseLine.
 */
package com.evririo.aqara.device.devicepage.zigbee;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.evririo.aqara.R;

import app.device.util2.DateUtils3;
import app.device.chart.ChartConstants;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class LineChartMarkView extends MarkerView {
    public TextView infoText;
    public ValueFormatter markerHighlight;
    public Chart chart;
    public float yBaseLine = 0;
    public float lastHighlightY = 0;
    public LineChartMarkView(Context context, ValueFormatter highlight, Chart chart) {
        super(context, R.layout.electric_mark_view);
        markerHighlight = highlight;
        infoText = (TextView) findViewById(R.id.tv_mark_info);
        float space = getResources().getDimension(R.dimen.px5);
        infoText.setLineSpacing(space, 1f);
        this.chart = chart;
    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Entry x holds an offset from ChartConstants.lastUpdateTime, so the sum is the timestamp
        // that gets formatted.
        String showTime = DateUtils3.formatTime((long) e.getX() + ChartConstants.lastUpdateTime, "MM/dd HH:mm");
        // The cast truncates, e.g. 87.9 is shown as 87.
        int signalValue = (int) e.getY();
        StringBuilder showTxt = new StringBuilder();
        String time = getResources().getString(R.string.chart_zigbee_time);
        String signal = getResources().getString(R.string.chart_zigbee_signal);
        showTxt.append(time)
                .append(showTime)
                .append("\n")
                .append(signal)
                .append(signalValue);

        infoText.setText(showTxt.toString());
        // Stored here because the chart refreshes the marker before asking getOffset while
        // drawing, so the offset matches this highlight.
        lastHighlightY = highlight.getDrawY();
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(0, yBaseLine - lastHighlightY);
    }

    //设置基准线Y
    public void setYBaseLine(float y) {
        yBaseLine = y;
    }
}
