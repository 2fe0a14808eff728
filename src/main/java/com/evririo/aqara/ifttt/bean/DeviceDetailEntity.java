package com.evririo.aqara.ifttt.bean;

/**
 * A device's detail as the device query returns it (JSON): the device id and the name of the
 * position (room) it is in. The scene execute detail page shows the room of each device.
 */
public class DeviceDetailEntity {
    private String did;
    private String positionName;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
