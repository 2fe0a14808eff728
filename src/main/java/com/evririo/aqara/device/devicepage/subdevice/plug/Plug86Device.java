/*
 * Describes a plug sub-device as a BaseDeviceEntity. The constructor registers nine property keys
 * in the inherited propList. The accessors read and write the switch state and load power through
 * the base class's status lookup and single-property update, passing values through as plain
 * strings.
 */
package com.evririo.aqara.device.devicepage.subdevice.plug;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class Plug86Device extends BaseDeviceEntity {
    /**
     * Each constant is a property key string used by the constructor's list and by the accessors
     * below; PlugDevice declares the same key strings.
     */
    public static final String PROP_STATE_VALUE = "plug_status";
    public static final String PROP_RELINQUISH_DEFAULT = "relinquish_default";
    public static final String PROP_PRIORITY_ARRAY = "priority_array";
    public static final String PROP_LOAD_VOLTAGE = "load_voltage";
    public static final String PROP_LOAD_POWER = "load_power";
    public final static String PROP_INPUT_ENERGY="cost_energy";

    public final static String PROP_POWER_OFF_MEMORY="device_power_off";
    public final static String PROP_CHARGE_PROTECT="device_charge_protect";
    public final static String PROP_NIGHT_TIP_LIGHT="device_night_tip_light";

    /**
     * Adds all nine keys declared above to the inherited propList in declaration order; a key left
     * out of this list is not registered by this class.
     */
    public Plug86Device(){
        super();
        propList.add(PROP_STATE_VALUE);
        propList.add(PROP_RELINQUISH_DEFAULT);
        propList.add(PROP_PRIORITY_ARRAY);
        propList.add(PROP_LOAD_VOLTAGE);
        propList.add(PROP_LOAD_POWER);
        propList.add(PROP_INPUT_ENERGY);
        propList.add(PROP_POWER_OFF_MEMORY);
        propList.add(PROP_CHARGE_PROTECT);
        propList.add(PROP_NIGHT_TIP_LIGHT);
    }

    /**
     * Returns whatever the base lookup holds for plug_status; this method applies no parsing or
     * default of its own.
     */
    public String getOpenState() {
        return getStatusByPropName(PROP_STATE_VALUE);
    }

    public String getPower() {
        return getStatusByPropName(PROP_LOAD_POWER);
    }


    public void setOpenState(String openState) {
        updateSingleDeviceProp(PROP_STATE_VALUE, openState);
    }

    public void setPower(String power) {
        updateSingleDeviceProp(PROP_LOAD_POWER, power);
    }


    @Override
    public String toString() {
        return Plug86Device.class.getSimpleName() + "Plug86Device{" +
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
