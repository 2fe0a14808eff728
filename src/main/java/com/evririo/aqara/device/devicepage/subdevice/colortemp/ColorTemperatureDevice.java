package com.evririo.aqara.device.devicepage.subdevice.colortemp;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * Device entity for a colour-temperature light or dimmer; its properties are kept in the base class's status map.
 */
public class ColorTemperatureDevice extends BaseDeviceEntity {
}
