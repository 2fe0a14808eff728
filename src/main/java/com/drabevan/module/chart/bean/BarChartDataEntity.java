/*
 * Time bucket for one bar or stack. It starts at timeStamp, spans intervalTs milliseconds, and
 * keeps one counter per series in values, each raised by incrementEntity. The other methods format
 * the bucket's start, and the range up to timeStamp + intervalTs, as hour and date labels in the
 * default time zone.
 */
package com.drabevan.module.chart.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.device.util2.DateUtils3;

/**
 * 柱形图和堆叠图Bar
 */
public class BarChartDataEntity {
    public long intervalTs;

    public String xLabel;
    public long timeStamp;
    public float[] values;

    public SimpleDateFormat sdfHm = new SimpleDateFormat("HH:mm");
    // 00:00分时，显示 HH:mm\nMM/dd
    public SimpleDateFormat sdfHmMd = new SimpleDateFormat("HH:mm\nMM/dd");
    public SimpleDateFormat sdfMd = new SimpleDateFormat("MM/dd");

    public String getxLabelHm() {
        return sdfHm.format(new Date(timeStamp));
    }

    public String getxLabelHmMd() {
        String xLabelHm = getxLabelHm();
        // 00:00分时，显示 HH:mm\nMM/dd
        if (xLabelHm.equals("00:00")) {
            return sdfHmMd.format(new Date(timeStamp));
        }
        return xLabelHm;
    }

    public BarChartDataEntity(long intervalTs, long timeStamp, int valuesCount) {
        this.intervalTs = intervalTs;
        // xLabel is formatted once here and is not updated if timeStamp changes later.
        xLabel = sdfHm.format(new Date(timeStamp));
        this.timeStamp = timeStamp;
        // The new array starts with every counter at 0, one per series.
        values = new float[valuesCount];
    }

    public void incrementEntity(int entryId) {
        // entryId must lie in 0 to valuesCount - 1; any other index throws
        // ArrayIndexOutOfBoundsException.
        values[entryId] = values[entryId] + 1;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public float[] getValues() {
        return values;
    }

    public String getTimeRange() {
        // Example: a bucket starting at 10:00 with intervalTs 3600000 gives "10:00-11:00".
        return DateUtils3.formatTime(timeStamp, "HH:mm") + "-" + DateUtils3.formatTime((timeStamp + intervalTs), "HH:mm");
    }

    public String getMd() {
        return DateUtils3.formatTime(timeStamp, "MM/dd");
    }

    public String getHmMd() {

        return sdfHmMd.format(new Date(timeStamp));
    }
}
