/*
 * Collects ZigBee outcome flags and a gateway id, then posts itself to the default EventBus. The
 * three fluent methods only ever set their flag to true and return this, so one chain can mark
 * several outcomes before post().
 */
package com.evririo.aqara.device.event;

import org.greenrobot.eventbus.EventBus;

import androidx.annotation.Keep;

@Keep
public class ZigBeeConnectEvent {
    public boolean isBindSuccess = false;

    public boolean isUnBindSuccess = false;

    public boolean reconnectSuccess = false;

    /**
     * Stays empty until setGatewayDid is called.
     */
    public String gatewayDid = "";

    public ZigBeeConnectEvent bindSuccess() {
        isBindSuccess = true;
        return this;
    }

    public ZigBeeConnectEvent unbindSuccess() {
        isUnBindSuccess = true;
        return this;
    }

    public ZigBeeConnectEvent reconnectSuccess() {
        reconnectSuccess = true;
        return this;
    }

    /**
     * Hands this instance to EventBus.getDefault().c.
     */
    public void post() {
        // greenrobot EventBus delivers the object to subscribers registered for this event type.
        EventBus.getDefault().post(this);
    }

    public String getGatewayDid() {
        return gatewayDid;
    }

    public void setGatewayDid(String gatewayDid) {
        this.gatewayDid = gatewayDid;
    }
}
