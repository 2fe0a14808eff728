/*
 * Represents an illumination device that keeps only the inherited device fields and declares its
 * lux property key as a constant.
 */
package com.evririo.aqara.device.devicepage.subdevice.illumination;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class IlluminationDevice extends BaseDeviceEntity {

    public static final String PROP_ILLUMINATION = "lux";


    public IlluminationDevice() {
    }

    @Override
    public String toString() {
        // Prints only the inherited fields, quoting every value except isOnline.
        return IlluminationDevice.class.getSimpleName() + "{" +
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
                '}';
    }

    @Override
    public void updatePropFromJSONStr(String json) {
        // Delegates the whole JSON update to the base class, because this type has no fields of
        // its own to fill.
        super.updatePropFromJSONStr(json);
    }
}
