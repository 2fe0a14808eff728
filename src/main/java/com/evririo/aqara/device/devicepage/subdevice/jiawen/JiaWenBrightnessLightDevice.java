/*
 * Holds a dimmable light's power status and brightness level as ints. The constructor registers
 * both keys in the inherited propList. updatePropFromJSONStr lets the base class parse the JSON
 * and then converts each key on its own.
 */
package com.evririo.aqara.device.devicepage.subdevice.jiawen;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * 灯光亮度调节，不含色温
 */
public class JiaWenBrightnessLightDevice extends BaseDeviceEntity {

    public static final String PROP_POWER_STATUS = "power_status";
    public static final String PROP_BRIGHT_LEVEL= "light_level";

    /**
     * Both keep their previous values when an update cannot parse them, and both start at 0.
     */
    public int powerStatus;
    public int lightLevel;

    public JiaWenBrightnessLightDevice() {
        propList.add(PROP_POWER_STATUS);
        propList.add(PROP_BRIGHT_LEVEL);
    }

    public int getLightLevel() {
        return lightLevel;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setLightLevel(int lightLevel) {
        this.lightLevel = lightLevel;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    @Override
    public String toString() {
        return JiaWenBrightnessLightDevice.class.getSimpleName() + "{" +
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
                '}';
    }

    @Override
    public void updatePropFromJSONStr(String json) {
        super.updatePropFromJSONStr(json);
        // Each conversion has its own try block, so a failure in one does not stop the other. With
        // a power of "1" and a level of "abc", powerStatus becomes 1 and lightLevel stays as it
        // was.
        try{
            powerStatus = Integer.parseInt(getStatusByPropName(PROP_POWER_STATUS));
        }catch (Exception ignore){

        }
        // Catching Exception covers both a null lookup result and non-numeric text, and it keeps
        // the old lightLevel in either case.
        try {
            lightLevel = Integer.parseInt(getStatusByPropName(PROP_BRIGHT_LEVEL));
        }catch (Exception ignore){

        }
    }
}
