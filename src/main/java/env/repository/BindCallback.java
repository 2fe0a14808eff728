/*
 * Adapts the callback-style EnvInfoApi.bindDevice result, as called from
 * BindDeviceResource.createCall, into RxJava Single signals on the stored emitter.
 */
package env.repository;

import com.drabevan.external.http.exception.ApiException;
import app.device.util2.ResultCallback;
import app.net.api.ApiResponse;

import io.reactivex.SingleEmitter;

import org.jetbrains.annotations.Nullable;

public final class BindCallback implements ResultCallback<String> {
    public final SingleEmitter emitter;

    public BindCallback(SingleEmitter resultCallback) {
        this.emitter = resultCallback;
    }

    @Override
    public void onSuccess(@Nullable String data) {
        this.emitter.onSuccess(ApiResponse.create(data));
    }

    @Override
    public void onFailed(int errorCode, @Nullable String errorMsg) {
        // A failure becomes an error signal with an ApiException carrying both the code and the
        // message, so subscribers see it as an error rather than as a success response.
        this.emitter.onError(new ApiException(errorCode, errorMsg));
    }
}
