/*
 * Relays a device-info lookup started by WrapEntityDeviceSource into its Single. The device entity
 * becomes the success value, while a failed lookup ends the Single with an ApiException2 holding
 * the error code and message.
 */
package app.mainpage.diagnostic;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

import org.jetbrains.annotations.NotNull;

public final class WrapEntityDeviceCallback implements ResultCallback<BaseDeviceEntity> {
    public final SingleEmitter emitter;

    @Override
    public void onSuccess(@NotNull BaseDeviceEntity entity) {
        this.emitter.onSuccess(entity);
    }

    @Override
    public void onFailed(int errorCode, @NotNull String errorMessage) {
        SingleEmitter singleEmitter = this.emitter;
        ApiException2 exception = new ApiException2(errorCode, errorMessage);
        singleEmitter.onError(exception);
    }

    public WrapEntityDeviceCallback(SingleEmitter emitter) {
        this.emitter = emitter;
    }
}
