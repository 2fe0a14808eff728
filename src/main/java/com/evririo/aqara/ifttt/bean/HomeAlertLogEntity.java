package com.evririo.aqara.ifttt.bean;

import androidx.annotation.Keep;

import com.evririo.aqara.ifttt.servicealarm.bean.LogMessages;

/**
 * One entry of the home-alert log, as parsed from the alert log query.
 */
@Keep
public class HomeAlertLogEntity {

    /**
     * The alert's trigger (its definition, subject model and params).
     */
    public LogMessages messages;

    public LogMessages getMessages() {
        return messages;
    }

    public void setMessages(LogMessages messages) {
        this.messages = messages;
    }

    /** When the alert happened (ms since the epoch, as text). */
    public String timeStamp;
    /** The alert's text as the server words it. */
    public String message;
    /** The automation (home alert) that raised it: its name and id. */
    public String name;
    public String linkageId;

    public String getName() {
        return name;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
