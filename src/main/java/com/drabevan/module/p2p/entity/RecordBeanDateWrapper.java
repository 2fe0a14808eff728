package com.drabevan.module.p2p.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The recordings of one day: the day ("yyyy.MM.dd"), its short label ("MM.dd"), the start of its
 * first recording (seconds) and the recordings. Days sort by their start, earliest first.
 */
public class RecordBeanDateWrapper implements Comparable<RecordBeanDateWrapper> {
    public String date;
    public String shortDate;
    public long startDateSecond;
    public List<TimeSlot> recordBeans = new ArrayList<>();
    /**
     * The entry's kind in the date bar: 2 is the live-view entry (LGCameraFragmentV2 adds it
     * after the days; RecordDateAdapter labels it camera_live_mode), 0 a day of recordings.
     */
    public int type;

    public RecordBeanDateWrapper() {
    }

    /** An entry of the given kind that is no day: its short label is empty (the date bar compares labels). */
    public RecordBeanDateWrapper(int type) {
        this.type = type;
        this.shortDate = "";
    }

    public int getType() {
        return type;
    }

    public String getShortDate() {
        return shortDate;
    }

    public void setShortDate(String shortDate) {
        this.shortDate = shortDate;
    }

    public long getStartDateSecond() {
        return startDateSecond;
    }

    public void setStartDateSecond(long startDateSecond) {
        this.startDateSecond = startDateSecond;
    }

    public List<TimeSlot> getRecordBeans() {
        return recordBeans;
    }

    @Override
    public int compareTo(RecordBeanDateWrapper other) {
        return Long.compare(startDateSecond, other.startDateSecond);
    }

    @Override
    public String toString() {
        return "RecordBeanDateWrapper{date=" + date + ", shortDate=" + shortDate + ", startDateSecond=" + startDateSecond + ", records=" + recordBeans.size() + "}";
    }
}
