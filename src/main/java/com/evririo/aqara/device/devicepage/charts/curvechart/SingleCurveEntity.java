/*
 * Chart entry that carries, besides x and y, a description, a log record and two flags, and builds
 * the tooltip text for markers. isFlag stops CurveChart from drawing a marker for the entry;
 * isOffline is only stored and read here.
 */
package com.evririo.aqara.device.devicepage.charts.curvechart;

import com.github.mikephil.charting.data.Entry;
import com.evririo.aqara.device.lock.bean.LogEntity;

import app.device.util2.DateUtils3;
import app.chart.unit.UnitFormatter;

public class SingleCurveEntity extends Entry {
    public String mDesc;
    public LogEntity mLogEntity;
    public boolean isFlag;
    public boolean isOffline;

    public SingleCurveEntity(float x, float y) {
        super(x, y);
    }

    public SingleCurveEntity(String description, float x, float y) {
        super(x, y);
        this.mDesc = description;
    }


    public SingleCurveEntity(String description, LogEntity logEntity, float x, float y) {
        super(x, y);
        this.mDesc = description;
        this.mLogEntity = logEntity;
    }

    public boolean isFlag() {
        return isFlag;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }

    public String getDesc() {
        return mDesc;
    }

    public LogEntity getLogEntity() {
        return mLogEntity;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setLogEntity(LogEntity mLogEntity) {
        this.mLogEntity = mLogEntity;
    }

    /**
     * Builds the label, the log record's time as MM/dd HH:mm, a newline, then desc, raw y and
     * unit; with desc "Temp ", y 23.5 and unit "°C" the second line is "Temp 23.5°C". mLogEntity
     * must be set, through the four-argument constructor or setLogEntity, or reading the timestamp
     * throws.
     */
    public String descStr(String label, String unit) {
        StringBuilder builder = new StringBuilder();
        builder.append(label);
        builder.append(DateUtils3.formatTime(mLogEntity.getTimeStamp(), "MM/dd HH:mm"));
        builder.append("\n");

        builder.append(mDesc);
        builder.append(getY());
        builder.append(unit);
        return builder.toString();
    }

    /**
     * Same layout with y passed through the formatter; a null formatter falls back to the raw
     * float text.
     */
    public String descStr(String label, String unit, UnitFormatter formatter) {

        if (formatter == null)
            return descStr(label, unit);

        StringBuilder builder = new StringBuilder();
        builder.append(label);
        builder.append(DateUtils3.formatTime(mLogEntity.getTimeStamp(), "MM/dd HH:mm"));
        builder.append("\n");

        builder.append(mDesc);
        builder.append(formatter.format(getY()));
        builder.append(unit);
        return builder.toString();
    }

}
