/*
 * An event built on BaseEvent that carries a gateway entity, a name, a boolean flag and a result
 * string, all public and unchecked.
 */
package app.bluetooth.gateway.model;

import com.evririo.aqara.device.bean.DeviceGatewayEntity;

import app.event2.BaseEvent;

public class DeviceGatewayEvent extends BaseEvent {

    public DeviceGatewayEntity gateway;
    public String name;
    /**
     * The flag has no getter or setter, so it is read or written only through the public field.
     */
    public boolean flag;
    /**
     * The gateway's raw JSON as received; the pages parse it into the gateway entity.
     */
    public String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
