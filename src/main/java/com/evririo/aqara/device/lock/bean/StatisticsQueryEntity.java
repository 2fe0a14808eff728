/*
 * Carries one statistics result as four mutable strings, with no checks or parsing; the public
 * fields and their getters and setters read and write the same state.
 */
package com.evririo.aqara.device.lock.bean;

/**
 * One statistics value of a device attribute (resource) over the queried period.
 */
public class StatisticsQueryEntity {
    public String did;
    public String attr;
    public String resourceId;
    /**
     * The value stays a string exactly as it was set, so any conversion to a number is up to the
     * code that reads it.
     */
    public String value;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
