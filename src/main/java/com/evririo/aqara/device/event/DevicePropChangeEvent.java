/*
 * Carries one property change: an attribute name, value, timestamp, subject id and attach string,
 * plus an optional source and channel. The five-argument constructor leaves source and attrChannel
 * null.
 */
package com.evririo.aqara.device.event;

import androidx.annotation.Keep;

@Keep
public class DevicePropChangeEvent {

    public String attr;
    public long timeStamp;
    public String value;
    /**
     * Stays empty only with the no-argument constructor; the other constructors overwrite it with
     * their argument, even when that is null.
     */
    public String attach = "";
    public String subjectId;

    public String source;
    public String attrChannel;

    public DevicePropChangeEvent() {
    }

    public DevicePropChangeEvent(String attr, long timeStamp, String value, String did, String attach) {
        this(attr, timeStamp, value, did, attach, null, null);
    }

    public DevicePropChangeEvent(String attr, long timeStamp, String value, String did, String attach, String source, String attrChannel) {
        this.attr = attr;
        this.timeStamp = timeStamp;
        this.value = value;
        // The did argument is stored as subjectId, since the class has no field named did.
        this.subjectId = did;
        this.attach = attach;
        this.source = source;
        this.attrChannel = attrChannel;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAttrChannel() {
        return attrChannel;
    }

    public void setAttrChannel(String attrChannel) {
        this.attrChannel = attrChannel;
    }

    /**
     * Leaves out attach, source and attrChannel, so two events that differ only in those fields
     * print the same.
     */
    @Override
    public String toString() {
        return "DevicePropChangeEvent{" +
                "attr='" + attr + '\'' +
                ", timeStamp=" + timeStamp +
                ", value='" + value + '\'' +
                ", subjectId='" + subjectId + '\'' +
                '}';
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
