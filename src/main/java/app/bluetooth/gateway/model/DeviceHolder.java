/*
 * Wraps one base device entity so it can be passed as a single object. The field is public and can
 * be replaced or left null.
 */
package app.bluetooth.gateway.model;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class DeviceHolder {
    public BaseDeviceEntity device;

    public DeviceHolder(BaseDeviceEntity device) {
        this.device = device;
    }

    public BaseDeviceEntity getDevice() {
        return device;
    }

    public void setDevice(BaseDeviceEntity device) {
        this.device = device;
    }
}
