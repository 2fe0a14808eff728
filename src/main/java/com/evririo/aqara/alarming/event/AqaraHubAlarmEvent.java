/*
 * Holds one hub alarm record as plain public fields with matching getters and setters and no logic
 * of its own. The hub alarm list binder reads it: body becomes the description line, date is shown
 * as it is when positionId equals the current position, and otherwise timeStamp and timeZone are
 * reformatted to an HH:mm time followed by the zone and positionName. @Keep keeps the class and
 * its members through code shrinking, and Serializable lets instances go through Java
 * serialization.
 */
package com.evririo.aqara.alarming.event;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AqaraHubAlarmEvent implements Serializable {

    public String body;
    /**
     * Preformatted text that the binder shows unchanged when the event belongs to the currently
     * selected position.
     */
    public String date;
    public String detailDate;
    public String deviceName;
    public String did;
    public String model;
    public String parentDeviceId;
    public String positionId;
    public String positionName;
    /**
     * Kept as a primitive long, so an unset value reads as 0 rather than null. The binder passes
     * it with timeZone to build the local time shown for events from another position.
     */
    public long   timeStamp;
    public String timeZone;
    public String title;
    public String userId;

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }

    public String getDetailDate() {
        return detailDate;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDid() {
        return did;
    }

    public String getModel() {
        return model;
    }

    public String getParentDeviceId() {
        return parentDeviceId;
    }

    public String getPositionId() {
        return positionId;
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

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDetailDate(String detailDate) {
        this.detailDate = detailDate;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setParentDeviceId(String parentDeviceId) {
        this.parentDeviceId = parentDeviceId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
