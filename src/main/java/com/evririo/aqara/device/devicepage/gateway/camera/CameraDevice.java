/*
 * Gateway entity subtype that adds nothing to its inherited state or behaviour.
 */
package com.evririo.aqara.device.devicepage.gateway.camera;

import com.evririo.aqara.device.bean.DeviceGatewayEntity;

public class CameraDevice extends DeviceGatewayEntity {
}
