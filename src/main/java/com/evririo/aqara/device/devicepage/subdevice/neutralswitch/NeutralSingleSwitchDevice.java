/*
 * Single-channel neutral-wire switch entity that reads and writes its on state and its load power
 * through the base class's property helpers. The constructor registers those two properties in
 * propList, which the base class keeps. toString adds both values to the base fields.
 */
package com.evririo.aqara.device.devicepage.subdevice.neutralswitch;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class NeutralSingleSwitchDevice extends BaseDeviceEntity {
    /**
     * Property names for this device. Only PROP_CHANNEL_STATE_VALUE and PROP_LOAD_POWER are added
     * to propList or used by the accessors here.
     */
    public static final String PROP_STATUS_VALUE = "switch_ch0_status";
    public static final String PROP_CHANNEL_STATE_VALUE = "ctrl_ch0_status";
    public static final String PROP_LOAD_POWER = "load_power";
    public static final String PROP_LOAD_VOLTAGE = "load_voltage";
    public static final String PROP_DISABLE_BTN_0 = "disable_btn0";
    public static final String PROP_CHANNEL_RELINQUISH_DEFAULT = "ctrl_ch0_relinquish_default";
    public static final String PROP_CHANNEL_SLIDE_MODE = "slide_state_0";
    public static final String PROP_CHANNEL_SLIDE_MODE_TIME = "slide_t0";


    public NeutralSingleSwitchDevice() {
        super();
        propList.add(PROP_CHANNEL_STATE_VALUE);
        propList.add(PROP_LOAD_POWER);
    }

    /**
     * Only delegates to the base parsing; no property is handled specially.
     */
    @Override
    public void updatePropFromJSONStr(String response) {
        super.updatePropFromJSONStr(response);
    }

    public String getOpenState() {
        return getStatusByPropName(PROP_CHANNEL_STATE_VALUE);
    }

    public void setOpenState(String data) {
        updateSingleDeviceProp(PROP_CHANNEL_STATE_VALUE, data);
    }

    public String getPower() {
        return getStatusByPropName(PROP_LOAD_POWER);
    }

    public void setPower(String power) {
        updateSingleDeviceProp(PROP_LOAD_POWER, power);
    }

    /**
     * The prefix joins the simple class name with "Plug86Device{", giving
     * "NeutralSingleSwitchDevicePlug86Device{did='…'".
     */
    @Override
    public String toString() {
        return NeutralSingleSwitchDevice.class.getSimpleName() + "Plug86Device{" +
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
                ", openState='" + getOpenState() + '\'' +
                ", power='" + getPower() + '\'' +
                '}';
    }
}
