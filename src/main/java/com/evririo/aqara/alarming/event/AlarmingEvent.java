package com.evririo.aqara.alarming.event;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * An automation (IFTTT) alarm as pushed to the phone, shown by AlarmViewBinder on the alarming
 * pages and kept in AlarmEventCache. Fields are public and also exposed through accessors.
 */
@Keep
public class AlarmingEvent implements Serializable {

    public String date;
    public String linkageId;
    public String linkageName;
    public String paramValue;
    public String positionName;
    public long   timeStamp;
    public String timeZone;
    public String triggerContent;
    public String triggerDeviceName;
    public String userId;

    public String getDate() {
        return date;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public String getPositionName() {
        return positionName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTriggerDeviceName() {
        return triggerDeviceName;
    }

    public String getUserId() {
        return userId;
    }
}
