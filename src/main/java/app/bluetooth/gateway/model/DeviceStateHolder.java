/*
 * Pairs a device entity with its online state. The constructor sets both, but the fields stay
 * public, so callers can still change them.
 */
package app.bluetooth.gateway.model;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class DeviceStateHolder {
    public boolean online;

    public BaseDeviceEntity getDevice() {
        return device;
    }

    public BaseDeviceEntity device;

    public DeviceStateHolder(BaseDeviceEntity device, boolean isOnline) {
        this.online = isOnline;
        this.device = device;
    }

    public boolean isOnline() {
        return online;
    }
}
