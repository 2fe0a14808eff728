package com.evririo.aqara.device.devicepage.subdevice.curtain;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * Device entity for a curtain motor; its properties are kept in the base class's status map.
 */
public class CurtainDevice extends BaseDeviceEntity {
}
