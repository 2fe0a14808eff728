/*
 * Carries a security selection request: an int enable, linkage, options and position strings, and
 * a long closeEnableTime, as public fields with matching getters and setters. Unlike the entities
 * beside it, it has no parcel support and no logic, and each field keeps its Java default, 0 or
 * null, until set.
 */
package com.evririo.aqara.ifttt.homealert.entity;

public class SecuritySelectRequestEntity {

    public int enable;
    public String linkageId;
    public String options;
    public String positionId;
    public long closeEnableTime;

    public long getCloseEnableTime() {
        return closeEnableTime;
    }

    public int getEnable() {
        return enable;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public String getOptions() {
        return options;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setCloseEnableTime(long closeEnableTime) {
        this.closeEnableTime = closeEnableTime;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
