/*
 * Turns the repository's device-info callback into Single signals for SubjectDeviceSource. A
 * fetched device entity is emitted as the success value, and a failure code and message become an
 * ApiException2 error, so subscribers see the failure in onError.
 */
package app.mainpage.diagnostic;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

import org.jetbrains.annotations.NotNull;

public final class SubjectDeviceCallback implements ResultCallback<BaseDeviceEntity> {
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

    public SubjectDeviceCallback(SingleEmitter emitter) {
        this.emitter = emitter;
    }
}
