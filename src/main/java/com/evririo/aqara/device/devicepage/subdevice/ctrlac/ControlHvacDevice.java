package com.evririo.aqara.device.devicepage.subdevice.ctrlac;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * Device entity for an air-conditioning (HVAC) controller; its properties are kept in the base class's status map.
 */
public class ControlHvacDevice extends BaseDeviceEntity {
}
