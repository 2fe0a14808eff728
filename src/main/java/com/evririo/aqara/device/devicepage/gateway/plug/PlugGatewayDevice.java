package com.evririo.aqara.device.devicepage.gateway.plug;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/**
 * Device entity for a plug that is also a gateway (lumi.plug.sgwacn01); its properties are kept in the base class's status map.
 */
public class PlugGatewayDevice extends BaseDeviceEntity {
}
