/*
 * Supplies the body of a Single that fetches abnormal-device data. Each subscription calls
 * OverviewAPI.obtainAbnormalDevices with the stored query and passes the emitter to a new
 * AbnormalDeviceCallback, which completes the Single. Subscribing twice sends two requests.
 */
package com.evririo.aqara.application.repository.aiot.main;

import com.evririo.aqara.overview.bean.AbnormalDeviceQueryEntity;

import app.repository.aiot.main.OverviewAPI;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.jetbrains.annotations.NotNull;

public final class AbnormalDeviceSource implements SingleOnSubscribe<AbnormalDeviceQueryEntity> {
    public final String $query;

    public AbnormalDeviceSource(String query) {
        this.$query = query;
    }

    @Override
    public final void subscribe(@NotNull SingleEmitter<AbnormalDeviceQueryEntity> emitter) {
        OverviewAPI.Companion.obtainAbnormalDevices(this.$query, new AbnormalDeviceCallback(emitter));
    }
}
