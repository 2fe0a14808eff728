/*
 * Plain holder for one such gateway: public fields, each with a getter and setter, and nothing
 * checked or derived, so each value is whatever the parser or caller sets, and the int fields stay
 * 0 until set.
 */
package com.evririo.aqara.device.bean;

/**
 * A gateway that can take a device being added, as the support query lists it.
 */
public class SupportGatewayInfo {
    /**
     * Every field is public as well as behind its accessors, so it can be filled either way. Empty
     * or missing values are kept as they come.
     */
    public String did;
    public int state;
    public String deviceName;
    public String model;
    public String subCategory;
    public String positionId;
    public int overtimeValue;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public int getOvertimeValue() {
        return overtimeValue;
    }

    public void setOvertimeValue(int overtimeValue) {
        this.overtimeValue = overtimeValue;
    }
}
