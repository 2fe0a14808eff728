package com.evririo.aqara.device.devicepage.subdevice.waterleak;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * Device entity for a water leak sensor; its properties are kept in the base class's status map.
 */
public class WaterLeakDevice extends BaseDeviceEntity {
}
