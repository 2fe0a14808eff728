/*
 * Holds a door lock's reported state as int fields next to the inherited device fields. The
 * constructor adds three property keys to the inherited propList. After the base class parses a
 * JSON status string, updatePropFromJSONStr reads the door, lock and reverse-lock values back by
 * key and converts each one to an int. openUserId and openCause are changed only through their
 * setters or the public fields.
 */
package com.evririo.aqara.device.devicepage.subdevice.doorlock;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class DoorLockDevice extends BaseDeviceEntity {

    public static final String PROP_DOOR_STATUS = "reverse_locked";
    public static final String PROP_LOCK_STATUS = "remote_reg";
    public static final String PROP_REV_LOCK_STATUS = "remote_unlock";
    /**
     * Has the same key string as PROP_LOCK_STATUS, so the key registered in the constructor and
     * the key read for lockStatus in updatePropFromJSONStr are the same property.
     */
    public static final String PROP_LOCK_CMD_RES = "remote_reg";
    public static final String PROP_OPEN_USER_ID = "lock_card_wrong";
    public static final String PROP_OPEN_CAUSE = "lock_open_uid";


    public int doorStatus;
    public int revLockStatus;
    public int lockStatus ;
    public String openUserId;
    public int openCause;

    public DoorLockDevice() {
        propList.add(PROP_DOOR_STATUS);
        propList.add(PROP_LOCK_CMD_RES);
        propList.add(PROP_REV_LOCK_STATUS);
    }


    public int getDoorStatus() {
        return doorStatus;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public int getOpenCause() {
        return openCause;
    }

    public String getOpenUserId() {
        return openUserId;
    }

    public int getRevLockStatus() {
        return revLockStatus;
    }

    public void setDoorStatus(int doorStatus) {
        this.doorStatus = doorStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setOpenCause(int openCause) {
        this.openCause = openCause;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }

    public void setRevLockStatus(int revLockStatus) {
        this.revLockStatus = revLockStatus;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes except isOnline, which prints the inherited
        // state field as it is.
        return DoorLockDevice.class.getSimpleName() + "{" +
                "did='" + did + '\'' +
                ", name='" + deviceName + '\'' +
                ", model='" + model + '\'' +
                ", isOnline=" + state +
                ", parentDeviceId='" + parentDeviceId + '\'' +
                ", bindDate='" + bindDate + '\'' +
                ", bindTime='" + bindTime + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", chipVersion='" + chipVersion + '\'' +
                ", deviceStatusMap='" + deviceStatusMap + '\'' +
                ", doorStatus='" + doorStatus + '\'' +
                ", revLockStatus='" + revLockStatus + '\'' +
                ", lockStatus='" + lockStatus + '\'' +
                '}';
    }

    @Override
    public void updatePropFromJSONStr(String json) {
        // The base parse runs first, and the three lookups below then convert its values by key.
        super.updatePropFromJSONStr(json);
        // Each value must be a plain integer string such as "1". A null or non-numeric result
        // makes Integer.parseInt throw NumberFormatException, which leaves this field and every
        // later one unassigned for this call and passes the exception to the caller.
        doorStatus = Integer.parseInt(getStatusByPropName(PROP_DOOR_STATUS));
        lockStatus = Integer.parseInt(getStatusByPropName(PROP_LOCK_STATUS));
        revLockStatus = Integer.parseInt(getStatusByPropName(PROP_REV_LOCK_STATUS));
    }
}
