/*
 * Carries five descriptive strings about a device (type, firmware version, id, name and model) as
 * public fields that also have plain getters and setters. Because it implements Serializable, an
 * instance can pass through Java serialization with all five fields. No field is set on
 * construction, so each stays null until its setter or a direct assignment fills it.
 */
package app.lock.cmd;

import java.io.Serializable;

public class DeviceInfo implements Serializable{
    public String deviceType;
    public String firmwareVersion;
    public String deviceId;
    public String deviceName;
    public String deviceModel;

    public String getDeviceType() {
        return deviceType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
