package com.evririo.aqara.device.devicepage.subdevice.cube;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * Device entity for a cube controller; its properties are kept in the base class's status map.
 */
public class CubeDevice extends BaseDeviceEntity {
}
