/*
 * Describes a two-channel neutral-wire switch. The constructor registers the left and right
 * channel-state keys and the load-power key in the inherited propList. Those three properties are
 * read and written as strings through the base class's getStatusByPropName and
 * updateSingleDeviceProp. The remaining constants name further switch properties, such as button
 * and slide settings, that only appear here as key strings. toString combines the inherited fields
 * with the three current values read through the getters.
 */
package com.evririo.aqara.device.devicepage.subdevice.neutralswitch;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class NeutralDoubleSwitchDevice extends BaseDeviceEntity {

    /**
     * Keys ending in 0 belong to the left channel and keys ending in 1 to the right, as the getter
     * names below show.
     */
    public static final String PROP_STATUS_LEFT_VALUE = "switch_ch0_status";
    public static final String PROP_STATUS_RIGHT_VALUE = "switch_ch1_status";
    public static final String PROP_STATUS_BOTH_VALUE = "switch_both_status";
    public static final String PROP_DISABLE_BTN_0 = "disable_btn0";
    public static final String PROP_DISABLE_BTN_1 = "disable_btn1";

    public static final String PROP_LOAD_VOLTAGE = "load_voltage";
    public static final String PROP_CHANNEL_LEFT_STATE_VALUE = "ctrl_ch0_status";
    public static final String PROP_CHANNEL_RIGHT_STATE_VALUE = "ctrl_ch1_status";
    public static final String PROP_CHANNEL_LEFT_SLIDE_MODE = "slide_state_0";
    public static final String PROP_CHANNEL_RIGHT_SLIDE_MODE = "slide_state_1";
    public static final String PROP_CHANNEL_LEFT_SLIDE_MODE_TIME = "slide_t0";
    public static final String PROP_CHANNEL_RIGHT_SLIDE_MODE_TIME = "slide_t1";
    public static final String PROP_LOAD_POWER = "load_power";
    public static final String PROP_CHANNEL_LEFT_RELINQUISH_DEFAULT = "ctrl_ch0_relinquish_default";
    public static final String PROP_CHANNEL_RIGHT_RELINQUISH_DEFAULT = "ctrl_ch1_relinquish_default";

    public NeutralDoubleSwitchDevice() {
        // The three keys registered here are the same ones the getters and setters below use.
        propList.add(PROP_CHANNEL_LEFT_STATE_VALUE);
        propList.add(PROP_CHANNEL_RIGHT_STATE_VALUE);
        propList.add(PROP_LOAD_POWER);
    }

    public String getLeftStatus() {
        // Returns the value stored in the base class under ctrl_ch0_status, as a string, without
        // parsing it.
        return getStatusByPropName(PROP_CHANNEL_LEFT_STATE_VALUE);
    }

    public void setLeftStatus(String leftStatus) {
        // Stores the given string as it is under the left channel key; this class does not check
        // the value.
        updateSingleDeviceProp(PROP_CHANNEL_LEFT_STATE_VALUE, leftStatus);
    }

    public String getRightStatus() {
        return getStatusByPropName(PROP_CHANNEL_RIGHT_STATE_VALUE);
    }

    public void setRightStatus(String rightStatus) {
        updateSingleDeviceProp(PROP_CHANNEL_RIGHT_STATE_VALUE, rightStatus);
    }

    public String getPower() {
        // Load power comes back as the raw stored string, so any unit handling or parsing is left
        // to the caller.
        return getStatusByPropName(PROP_LOAD_POWER);
    }

    public void setPower(String power) {
        updateSingleDeviceProp(PROP_LOAD_POWER, power);
    }

    @Override
    public String toString() {
        // The getters are called at print time, so the output shows the values currently held in
        // the base class's status map.
        return NeutralDoubleSwitchDevice.class.getSimpleName() +
                "Plug86Device{" +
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
                ", leftStatus='" + getLeftStatus() + '\'' +
                ", rightStatus='" + getRightStatus() + '\'' +
                ", power='" + getPower() + '\'' +
                '}';
    }
}
