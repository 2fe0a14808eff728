/*
 * Turns a device-info lookup into a Single. On subscription it asks DeviceRepository for the
 * stored did's info and lets a DeviceInfoCallback complete the emitter.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import app.device.DeviceRepository;

import org.jetbrains.annotations.NotNull;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class DeviceInfoSubscriber implements SingleOnSubscribe<BaseDeviceEntity> {
    public final String did;

    public DeviceInfoSubscriber(String did) {
        this.did = did;
    }

    @Override
    public final void subscribe(@NotNull SingleEmitter<BaseDeviceEntity> emitter) {
        // Single.create runs this once per subscriber, so each subscription issues its own fetch
        // for the same did.
        DeviceRepository.getInstance().fetchDeviceInfo(this.did, new DeviceInfoCallback(emitter));
    }
}
