/*
 * Describes a plug sub-device that registers only four property keys, unlike Plug86Device, and
 * adds plug detection to the switch-state and load-power accessors. Each accessor goes through the
 * base class's status lookup or single-property update with the matching key.
 */
package com.evririo.aqara.device.devicepage.subdevice.plug;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class PlugDevice extends BaseDeviceEntity {
    public static final String PROP_STATE_VALUE = "plug_status";
    public static final String PROP_RELINQUISH_DEFAULT = "relinquish_default";
    public static final String PROP_PRIORITY_ARRAY = "priority_array";
    public static final String PROP_PLUG_DETECTION = "plug_detection";
    public static final String PROP_LOAD_VOLTAGE = "load_voltage";
    public static final String PROP_LOAD_POWER = "load_power";
    public final static String PROP_INPUT_ENERGY = "cost_energy";

    public final static String PROP_POWER_OFF_MEMORY = "device_power_off";
    public final static String PROP_CHARGE_PROTECT = "device_charge_protect";
    public final static String PROP_NIGHT_TIP_LIGHT = "device_night_tip_light";

    /**
     * Only four of the declared keys are added to propList: switch state, load power, energy and
     * plug detection. The voltage, relinquish, priority and device-setting keys stay declared but
     * are not registered here.
     */
    public PlugDevice() {
        super();
        propList.add(PROP_STATE_VALUE);
        propList.add(PROP_LOAD_POWER);
        propList.add(PROP_INPUT_ENERGY);
        propList.add(PROP_PLUG_DETECTION);
    }

    public String getOpenState() {
        return getStatusByPropName(PROP_STATE_VALUE);
    }

    /**
     * plug_detection is declared only in this class, not in Plug86Device, and it is the one extra
     * value this class can read and write.
     */
    public String getPlugDetection() {
        return getStatusByPropName(PROP_PLUG_DETECTION);
    }

    public String getPower() {
        return getStatusByPropName(PROP_LOAD_POWER);
    }

    public void setOpenState(String openState) {
        updateSingleDeviceProp(PROP_STATE_VALUE, openState);
    }

    public void setPlugDetection(String plugDetection) {
        updateSingleDeviceProp(PROP_PLUG_DETECTION, plugDetection);
    }

    public void setPower(String power) {
        updateSingleDeviceProp(PROP_LOAD_POWER, power);
    }


    /**
     * Builds a debug string from the inherited fields plus the open-state and power values; each
     * of those two goes through the base status lookup at call time.
     */
    @Override
    public String toString() {
        return PlugDevice.class.getSimpleName() + "Plug86Device{" +
                "did='" + did + '\'' +
                ", name='" + deviceName + '\'' +
                ", model='" + model + '\'' +
                ", isOnline=" + state +
                ", parentDeviceId='" + parentDeviceId + '\'' +
                ", bindDate='" + bindDate + '\'' +
                ", bindTime='" + bindTime + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", chipVersion='" + chipVersion + '\'' +
                ", deviceStatusMap=" + deviceStatusMap +
                "', openState=" + getOpenState() +
                "', power=" + getPower() +
                "'}";
    }
}
