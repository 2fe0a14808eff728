package com.evririo.aqara.device.adddevicepage.bean;

import java.util.List;

/**
 * A HomeKit gateway's fast-link answer: the bind key it accepted, its own info (device_id) and the
 * devices it carries (device_list).
 */
public class HomeKitGatewayResult {

    public String bindKey;
    public GatewayInfo gateway_info;
    public List<HomeKitDeviceInfo> device_list;

    public String getBindKey() {
        return bindKey;
    }

    public GatewayInfo getGateway_info() {
        return gateway_info;
    }

    public List<HomeKitDeviceInfo> getDevice_list() {
        return device_list;
    }

    /** The gateway's own id as it reports it. */
    public static class GatewayInfo {

        public String device_id;

        public String getDevice_id() {
            return device_id;
        }
    }
}
