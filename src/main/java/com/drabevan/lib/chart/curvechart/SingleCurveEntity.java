/*
 * A chart point that extends Entry with an original-data payload of type T, a description text and
 * two booleans. CurveChart.drawMarkers() skips points whose flag is set. SingleCurveMarkerView
 * turns a point into marker text through descStr(). The nested TimeRange and TimeInfo are plain
 * time holders, each with a builder.
 */
package com.drabevan.lib.chart.curvechart;

import com.github.mikephil.charting.data.Entry;

import app.chart.axis.IAlgorithmFormatter;
import app.device.util2.DateUtils3;

/**
 * <p><font size="5" color="#FE9E76"><b>{@link SingleCurveEntity 单个曲线点}</b></font><p>
 */
public class SingleCurveEntity<T> extends Entry {

    /**
     * descStr() reads this payload as a Long time value.
     */
    public T orgData;
    public String mDesc;

    /**
     * When true, CurveChart.drawMarkers() draws no marker for this point.
     */
    public boolean isFlag;
    public boolean isOffline;

    public SingleCurveEntity(float x, float y) {
        super(x, y);
    }

    public SingleCurveEntity(float x, float y, T orgData, String desc) {
        super(x, y);
        this.orgData = orgData;
        this.mDesc = desc;
    }

    public SingleCurveEntity(float x, float y, T orgData, String desc, boolean isOffline) {
        super(x, y);
        this.orgData = orgData;
        this.mDesc = desc;
        this.isOffline = isOffline;
    }

    public boolean isFlag() {
        return this.isFlag;
    }

    public boolean isOffline() {
        return isOffline;
    }

    /**
     * The same text, with y appended without a formatter.
     */
    public String descStr(String head, String tail) {
        return descStr(head, tail, null);
    }

    /**
     * Builds head, the orgData time formatted as MM/dd HH:mm, a newline, mDesc, the y value and
     * tail. A given valueFormatter formats y; otherwise y is appended as float text. orgData must
     * hold a Long, because the cast unboxes it: null throws NullPointerException and any other
     * type throws ClassCastException. A null mDesc prints as the word null.
     */
    public String descStr(String head, String tail, IAlgorithmFormatter valueFormatter) {
        if (valueFormatter == null) {
            return head + DateUtils3.format((long) getOrgData(), "MM/dd HH:mm") + "\n" + mDesc + getY() + tail;
        }
        return head + DateUtils3.format((long) getOrgData(), "MM/dd HH:mm") + "\n" + mDesc + valueFormatter.format(getY()) + tail;
    }

    public String getDesc() {
        return mDesc;
    }

    public T getOrgData() {
        return orgData;
    }

    public void setFlag(boolean isFlag) {
        this.isFlag = isFlag;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void setOffline(boolean isOffline) {
        this.isOffline = isOffline;
    }

    public void setOrgData(T orgData) {
        this.orgData = orgData;
    }


    public static class TimeRange {

        public long startTime;
        public long interval;
        public long endTime;

        public TimeRange() {
        }

        public static TimeRangeBuilder newBuilder() {
            return new TimeRangeBuilder();
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getInterval() {
            return interval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Parameters run start, end, interval, which differs from the order of the fields.
         */
        public TimeRange(long startTime, long endTime, long interval) {
            this.startTime = startTime;
            this.interval = interval;
            this.endTime = endTime;
        }

        /**
         * Any field left unset builds as 0.
         */
        public static class TimeRangeBuilder {
            public long startTime;
            public long interval;
            public long endTime;

            public TimeRangeBuilder() {

            }

            public TimeRangeBuilder startTime(long startTime) {
                this.startTime = startTime;
                return this;
            }

            public TimeRangeBuilder interval(long time) {
                this.interval = time;
                return this;
            }

            public TimeRangeBuilder endTime(long endTime) {
                this.endTime = endTime;
                return this;
            }

            public TimeRange build() {
                TimeRange scope = new TimeRange();
                scope.setStartTime(startTime);
                scope.setEndTime(endTime);
                scope.setInterval(interval);

                return scope;
            }
        }
    }

    /**
     * The time of a point: time is where it stands (a log's timestamp, or the time an aggregate
     * was taken); startTime and endTime bound the bucket it sums up (both the log's time for a
     * single log).
     */
    public static class TimeInfo {

        public long time;
        public long startTime;
        public long endTime;

        public TimeInfo(long time, long startTime, long endTime) {
            this.time = time;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Only startTime can be set; if it is left unset, all three times build as 0.
         */
        public static class Builder {
            private long startTime;

            public Builder setStartTime(long startTime) {
                this.startTime = startTime;
                return this;
            }

            /** A single log: its time is its start and its end. */
            public TimeInfo build() {
                return new TimeInfo(startTime, startTime, startTime);
            }
        }
    }
}
