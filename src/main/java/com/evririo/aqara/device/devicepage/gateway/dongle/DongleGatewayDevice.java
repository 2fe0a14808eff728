/*
 * Another gateway entity subtype; it inherits every member and declares none.
 */
package com.evririo.aqara.device.devicepage.gateway.dongle;

import com.evririo.aqara.device.bean.DeviceGatewayEntity;

public class DongleGatewayDevice extends DeviceGatewayEntity {
    // 便携网关
}
