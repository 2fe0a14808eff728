/*
 * Holds a tunable-white light's power status, brightness level and colour temperature as ints. The
 * constructor registers all three keys in the inherited propList. updatePropFromJSONStr lets the
 * base class parse the JSON and then refreshes each field through parseStatus, passing the field's
 * current value as the fallback.
 */
package com.evririo.aqara.device.devicepage.subdevice.jiawen;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * 灯光的色温调节
 */
public class JiaWenColorTemperatureLightDevice extends BaseDeviceEntity {
    public static final String PROP_POWER_STATUS = "power_status";
    public static final String PROP_BRIGHT_LEVEL= "light_level";
    public static final String PROP_LIGHT_TEMPERATURE = "colour_temperature";

    public int powerStatus;
    public int lightLevel;
    /**
     * Exposed through getLightTemperature and setLightTemperature, while toString prints it under
     * its field name.
     */
    public int temperatureValue =0;

    public JiaWenColorTemperatureLightDevice() {
        propList.add(PROP_POWER_STATUS);
        propList.add(PROP_BRIGHT_LEVEL);
        propList.add(PROP_LIGHT_TEMPERATURE);
    }

    public int getLightLevel() {
        return lightLevel;
    }

    /**
     * Returns the colour temperature, not a sensor temperature.
     */
    public int getLightTemperature() {
        return temperatureValue;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setLightLevel(int lightLevel) {
        this.lightLevel = lightLevel;
    }

    public void setLightTemperature(int temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    @Override
    public String toString() {
        // Prints the inherited fields plus power, level and temperatureValue, all quoted except
        // isOnline.
        return JiaWenColorTemperatureLightDevice.class.getSimpleName() + "{" +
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
    public void updatePropFromJSONStr(String json) {
        super.updatePropFromJSONStr(json);
        // A missing or non-numeric property keeps its previous value,
        // so the remaining fields are still updated.
        powerStatus = parseStatus(PROP_POWER_STATUS, powerStatus);
        lightLevel = parseStatus(PROP_BRIGHT_LEVEL, lightLevel);
        // Each call passes the key and the current value, so the three fields update independently
        // in the order power, level, temperature.
        temperatureValue = parseStatus(PROP_LIGHT_TEMPERATURE, temperatureValue);
    }
}
