package com.evririo.aqara.device.devicepage.subdevice.vibration;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * Device entity for a vibration sensor; its properties are kept in the base class's status map.
 */
public class VibrationDevice extends BaseDeviceEntity {
}
