/*
 * Holds a lighting sub-device's power state, brightness and colour temperature on top of the
 * shared device entity, and refreshes them from a JSON status string. The constructor registers
 * three property keys in the inherited propList. updatePropFromJSONStr lets the base class take
 * the JSON first, then reads each of those same three keys through parseStatus, using the field's
 * current value as the fallback.
 */
package com.evririo.aqara.device.devicepage.subdevice.led;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class LEDDevice extends BaseDeviceEntity {

    public int powerStatus;
    public int lightLevel;
    public int temperatureValue = 0;

    /**
     * Only power_status, light_level and colour_temperature are added to propList and parsed here;
     * the "_2" keys, the transition-time keys and light_xy are declared for other code and are not
     * registered by this class.
     */
    public static final String PROP_POWER_STATUS = "power_status";
    public static final String PROP_POWER_STATUS_2 = "power_status_2";
    public static final String PROP_BRIGHT_LEVEL = "light_level";
    public static final String PROP_BRIGHT_LEVEL_2 = "light_level_2";
    public static final String PROP_LIGHT_TEMPERATURE = "colour_temperature";
    public static final String PROP_LIGHT_TEMPERATURE_2 = "colour_temperature_2";
    public static final String PROP_OFF_TRANSIENT_TIME = "off_transition_time";
    public static final String PROP_ON_TRANSIENT_TIME = "on_transition_time";
    public static final String PROP_LIGHT_XY = "light_xy";

    /**
     * The three keys added here are the same ones updatePropFromJSONStr reads back, so propList
     * and the parsed fields stay in step.
     */
    public LEDDevice() {
        super();
        propList.add(PROP_POWER_STATUS);
        propList.add(PROP_BRIGHT_LEVEL);
        propList.add(PROP_LIGHT_TEMPERATURE);
    }

    public int getLightLevel() {
        return lightLevel;
    }

    public int getLightTemperature() {
        return temperatureValue;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setLightLevel(int lightLevel) {
        this.lightLevel = lightLevel;
    }

    /**
     * The getter and setter for colour temperature read and write temperatureValue, not a field
     * named after them.
     */
    public void setLightTemperature(int lightTemperature) {
        this.temperatureValue = lightTemperature;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    /**
     * The three int values are printed inside quotes like the string fields, for example
     * powerStatus='1'.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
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
                ", powerStatus='" + powerStatus + '\'' +
                ", lightLevel='" + lightLevel + '\'' +
                ", temperatureValue='" + temperatureValue + '\'' +
                '}';
    }

    @Override
    public void updatePropFromJSONStr(String jsonStr) {
        // parseStatus is not given jsonStr, so the three reads rely on inherited state; the super
        // call runs first so that state can reflect this JSON before it is read.
        super.updatePropFromJSONStr(jsonStr);
        // A missing or non-numeric property keeps its previous value,
        // so the remaining fields are still updated.
        powerStatus = parseStatus(PROP_POWER_STATUS, powerStatus);
        lightLevel = parseStatus(PROP_BRIGHT_LEVEL, lightLevel);
        temperatureValue = parseStatus(PROP_LIGHT_TEMPERATURE, temperatureValue);
    }
}
