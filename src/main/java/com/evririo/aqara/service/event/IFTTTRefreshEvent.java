/*
 * Holds the fields of one refresh notification in a plain mutable object. Every field is public
 * and also has a getter and setter that read or write it directly, so both ways see the same
 * value. Nothing is checked or derived here: String fields stay null and int fields stay 0 until
 * they are set.
 */
package com.evririo.aqara.service.event;

import androidx.annotation.Keep;

/**
 * Keep tells the code shrinker to retain this class and its members, so members reached only by
 * reflection are not removed or renamed.
 */
@Keep
public class IFTTTRefreshEvent {

    public String positionId;
    public String linkageId;
    public String userId;
    public String linkageName;
    public String linkageGroupId;
    /**
     * state, linkageType and enable are plain ints with no range check, so any value passed in is
     * stored as given.
     */
    public int state;
    public int linkageType;
    public String messageType;
    public int enable;
    public String timeZone;
    /**
     * timeStamp is kept as text, and this class never parses it or checks it against timeZone.
     */
    public String timeStamp;
    public String source;
    public String positionName;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    public String getLinkageGroupId() {
        return linkageGroupId;
    }

    public void setLinkageGroupId(String linkageGroupId) {
        this.linkageGroupId = linkageGroupId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLinkageType() {
        return linkageType;
    }

    public void setLinkageType(int linkageType) {
        this.linkageType = linkageType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
