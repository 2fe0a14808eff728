package com.evririo.aqara.device.lock.bean;

/**
 * What the belonging-gateway page shows of a device's gateway: five display strings, in the order
 * of the page's cells (name, position, MAC, IP, firmware version).
 */
public class DQ1GatewayInfo {
    public String deviceType;
    public String deviceModel;
    public String deviceId;
    public String deviceName;
    public String firmwareVersion;

    public DQ1GatewayInfo(String deviceType, String deviceModel, String deviceId, String deviceName, String firmwareVersion) {
        this.deviceType = deviceType;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.firmwareVersion = firmwareVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
