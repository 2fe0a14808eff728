package com.evririo.aqara.device.bean;

import java.io.Serializable;

/**
 * One position entry of a device: the device id with the id and name of a home or room it is
 * placed in. Serializable so DevicePositionInfo can write it into a Parcel list.
 */
public class Position implements Serializable {
    public String did;
    public String positionId;
    public String positionName;

    public Position() {
    }

    public Position(String did, String positionId, String positionName) {
        this.did = did;
        this.positionId = positionId;
        this.positionName = positionName;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
