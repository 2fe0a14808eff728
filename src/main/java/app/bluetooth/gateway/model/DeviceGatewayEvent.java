package app.bluetooth.gateway.model;

import com.evririo.aqara.device.bean.DeviceGatewayEntity;

import app.main.feature.base.event.BaseEvent;

/**
 * The flag field has no accessor and is set directly.
 */
public class DeviceGatewayEvent extends BaseEvent {

    public DeviceGatewayEntity gateway;
    public String name;
    public boolean flag;

    public DeviceGatewayEntity getGateway() {
        return gateway;
    }

    public void setGateway(DeviceGatewayEntity gateway) {
        this.gateway = gateway;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
