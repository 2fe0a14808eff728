/*
 * Serves as an RxJava Function, as in a flatMap step: given the gateway's device entity, it
 * fetches the network info of the did captured at construction and merges both into a
 * DQ1GatewayInfo.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.bean.DQ1GatewayInfo;

import app.device.DeviceRepository;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Adds the gateway's network info (dev/network/info) to its device info: the page's gateway
 * details.
 */
public final class GatewayNetInfoQuery implements Function<BaseDeviceEntity, SingleSource<DQ1GatewayInfo>> {
    public final String did;

    public GatewayNetInfoQuery(String did) {
        this.did = did;
    }

    @Override
    public SingleSource<DQ1GatewayInfo> apply(BaseDeviceEntity gateway) {
        // Name, position and firmware come from the entity, and MAC and LAN IP from the network
        // reply; a failed fetch fails the returned Single.
        return DeviceRepository.getInstance().fetchNetworkInfo(did).map(net -> new DQ1GatewayInfo(
                gateway.getDeviceName(), gateway.getPositionName(), net.getHwMac(), net.getLanIp(),
                gateway.getFirmwareVersion()));
    }
}
