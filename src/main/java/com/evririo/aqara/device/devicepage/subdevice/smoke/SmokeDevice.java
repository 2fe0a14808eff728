package com.evririo.aqara.device.devicepage.subdevice.smoke;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * Device entity for a smoke detector; its properties are kept in the base class's status map.
 */
public class SmokeDevice extends BaseDeviceEntity {
}
