/*
 * Models an RGB light sub-device: it adds four property names to the inherited propList and, after
 * the base class handles a status string, copies three of them into int fields. The getters read
 * these fields and toString shows them; the setters write them directly and leave the base status
 * untouched.
 */
package com.evririo.aqara.device.devicepage.subdevice.rgb;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/** 


  *  RGBDevice
 */
public class RGBDevice extends BaseDeviceEntity {


    /**
     * Registered in propList, but no field here is derived from it.
     */
    public static final String PROP_RGB_CTRL = "device_pv_state";
    public static final String PROP_POWER_STATUS = "power_status";
    public static final String PROP_BRIGHT_LEVEL = "light_level";
    public static final String PROP_LIGHT_RGB = "light_rgb";

    public int powerStatus;
    public int lightLevel;
    /**
     * Packed colour value; toString prints it in hex, so 0xFF0000 appears as ff0000.
     */
    public int lightRgb;


    /**
     * Appends this device's property names to the inherited propList, in the order control, power,
     * brightness, colour.
     */
    public RGBDevice(){
        propList.add(PROP_RGB_CTRL);
        propList.add(PROP_POWER_STATUS);
        propList.add(PROP_BRIGHT_LEVEL);
        propList.add(PROP_LIGHT_RGB);
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public int getLightLevel() {
        return lightLevel;
    }

    public int getLightRgb() {
        return lightRgb;
    }

    public void setLightLevel(int lightLevel) {
        this.lightLevel = lightLevel;
    }
    public void setLightRgb(int lightRgb) {
        this.lightRgb = lightRgb;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    @Override
    public String toString() {
        return RGBDevice.class.getSimpleName() + "{"
                + "did='" + did + '\''
                + ", name='" + deviceName + '\''
                + ", model='" + model + '\''
                + ", isOnline=" + state
                + ", parentDeviceId='" + parentDeviceId + '\''
                + ", bindDate='" + bindDate + '\''
                + ", bindTime='" + bindTime + '\''
                + ", firmwareVersion='" + firmwareVersion + '\''
                + ", chipVersion='" + chipVersion + '\''
                + ", deviceStatusMap='" + deviceStatusMap + '\''
                + ", powerStatus='" + powerStatus + '\''
                + ", lightLevel='" + lightLevel + '\''
                + ", lightRgb='" + Integer.toHexString(lightRgb) + '\''
                + '}';
    }

    @Override
    public void updatePropFromJSONStr(String status) {
        // Base processing runs first; each field below is then re-derived from the status, with
        // its current value passed as the fallback.
        super.updatePropFromJSONStr(status);
        //update other props when need
        // A missing or non-numeric property keeps its previous value.
        powerStatus = parseStatus(PROP_POWER_STATUS, powerStatus);
        lightLevel = parseStatus(PROP_BRIGHT_LEVEL, lightLevel);
        lightRgb = parseStatus(PROP_LIGHT_RGB, lightRgb);
    }
}
