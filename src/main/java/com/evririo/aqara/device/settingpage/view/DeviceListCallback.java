/*
 * Turns a repository list callback into an RxJava Single: a successful fetch emits the device
 * list, and a failure ends the Single with an ApiException2 that carries the error code and
 * message.
 */
package com.evririo.aqara.device.settingpage.view;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import java.util.List;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DeviceListCallback implements ResultCallback<List<? extends BaseDeviceEntity>> {
    public final SingleEmitter<List<? extends BaseDeviceEntity>> emitter;

    public DeviceListCallback(SingleEmitter<List<? extends BaseDeviceEntity>> singleEmitter) {
        this.emitter = singleEmitter;
    }

    @Override
    public void onSuccess(@NotNull List<? extends BaseDeviceEntity> baseDeviceEntities) {
        Intrinsics.checkParameterIsNotNull(baseDeviceEntities, "baseDeviceEntities");
        this.emitter.onSuccess(baseDeviceEntities);
    }

    @Override
    public void onFailed(int i, @NotNull String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        // The numeric code is wrapped along with the message, so a subscriber can check for
        // ApiException2 and read the code.
        this.emitter.onError(new ApiException2(i, errorMessage));
    }
}
