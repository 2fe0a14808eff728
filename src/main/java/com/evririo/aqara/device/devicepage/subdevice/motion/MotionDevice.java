/*
 * Models a device whose motion state is read from three named properties registered in the
 * inherited propList at construction. updatePropFromJSONStr lets the base class parse the JSON
 * first, then converts each property's status string. The list property goes through fastjson
 * first, then the two int properties through Integer.parseInt. Because the list is converted
 * before the ints, a bad list string stops the update before either int changes. A null or
 * non-numeric int status throws NumberFormatException after the list has already been replaced.
 * toString prints these typed fields after the inherited identity fields.
 */
package com.evririo.aqara.device.devicepage.subdevice.motion;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import java.util.List;

public class MotionDevice extends BaseDeviceEntity {


    public static final String PROP_STATUS_VALUE = "motion_status";
    public static final String PROP_RELAY_STATUS = "no_motion_time_length";
    public static final String PROP_LIST_UINT32 = "no_motion_time_length_list";

    public static final String KEY_MOTION_MORE = "motion_more_setting";
    public int motion;

    public int noMotionValue;

    /**
     * Filled from the status of PROP_LIST_UINT32 as a JSON array of integers.
     */
    public List<Integer> noMotionList;

    /**
     * Only these three names are read back in updatePropFromJSONStr. KEY_MOTION_MORE is not
     * registered here.
     */
    public MotionDevice() {
        propList.add(PROP_STATUS_VALUE);
        propList.add(PROP_RELAY_STATUS);
        propList.add(PROP_LIST_UINT32);
    }

    public int getMotion() {
        return motion;
    }

    public void setMotion(int motion) {
        this.motion = motion;
    }

    public int getNoMotionValue() {
        return noMotionValue;
    }

    public void setNoMotionValue(int noMotionValue) {
        this.noMotionValue = noMotionValue;
    }

    public void setNoMotionList(List<Integer> noMotionList) {
        this.noMotionList = noMotionList;
    }
    public List<Integer> getNoMotionList(){
        return noMotionList;
    }

    @Override
    public void updatePropFromJSONStr(String jsonStr) {
        // Runs before the lookups so they read statuses from this jsonStr.
        super.updatePropFromJSONStr(jsonStr);
        // Conversion order matters: noMotionList is replaced before noMotionValue and motion, so a
        // later parse failure leaves a mix of new and old values.
        noMotionList = JSON.parseArray(getStatusByPropName(PROP_LIST_UINT32), Integer.class);
        noMotionValue = Integer.parseInt(getStatusByPropName(PROP_RELAY_STATUS));
        motion = Integer.parseInt(getStatusByPropName(PROP_STATUS_VALUE));
    }

    @Override
    public String toString() {
        // Unlike the magnet device, the list is appended with its own toString rather than
        // serialized as JSON.
        return MotionDevice.class.getSimpleName() +"{" +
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
                ", motion='" + motion + '\'' +
                ", noMotionValue='" + noMotionValue + '\'' +
                ", noMotionList='" + noMotionList + '\'' +
                '}';
    }
}
