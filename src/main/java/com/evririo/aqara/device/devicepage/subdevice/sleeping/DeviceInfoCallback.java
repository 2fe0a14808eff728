/*
 * Adapts the callback-style ResultCallback to an RxJava SingleEmitter. A success hands the entity
 * straight to the emitter, and a failure becomes an error signal.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping;

import com.drabevan.external.http.exception.ApiException;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import app.device.util2.ResultCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.SingleEmitter;

public final class DeviceInfoCallback implements ResultCallback<BaseDeviceEntity> {
    public final SingleEmitter<BaseDeviceEntity> emitter;

    public DeviceInfoCallback(SingleEmitter<BaseDeviceEntity> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(@NotNull BaseDeviceEntity entity) {
        this.emitter.onSuccess(entity);
    }

    @Override
    public void onFailed(int code, @Nullable String message) {
        // The numeric code and nullable message are wrapped together in an ApiException, so
        // downstream error handlers can read both.
        this.emitter.onError(new ApiException(code, message));
    }
}
