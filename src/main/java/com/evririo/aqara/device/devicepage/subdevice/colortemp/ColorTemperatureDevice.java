package com.evririo.aqara.device.devicepage.subdevice.colortemp;

import android.text.TextUtils;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * Device entity for a colour-temperature light or dimmer; its properties are kept in the base class's status map.
 */
public class ColorTemperatureDevice extends BaseDeviceEntity {

    /**
     * The reported "power_status" (1 on, 0 off), the prop the colour temperature presenter writes;
     * 0 until the device has reported it.
     */
    public int getOpenState() {
        return intStatus("power_status");
    }

    /**
     * The reported "light_level", the prop the colour temperature presenter writes; 0 until the
     * device has reported it.
     */
    public int getBrightnessLevel() {
        return intStatus("light_level");
    }

    private int intStatus(String propName) {
        String value = getStatusByPropName(propName);
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }
}
