/*
 * Bridges a ResultCallback to an RxJava SingleEmitter. Success wraps the EnvInfo, which may be
 * null, with ApiResponse.create and emits it. Failure emits an ApiException built from the code
 * and message.
 */
package env.repository;

import app.net.api.ApiResponse;
import app.device.util2.ResultCallback;
import com.drabevan.external.http.exception.ApiException;
import com.evririo.aqara.home.bean.EnvInfo;

import io.reactivex.SingleEmitter;

import org.jetbrains.annotations.Nullable;

public final class WeatherDataCallback implements ResultCallback<EnvInfo> {
    public final SingleEmitter emitter;

    public WeatherDataCallback(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(@Nullable EnvInfo envInfo) {
        this.emitter.onSuccess(ApiResponse.create(envInfo));
    }

    @Override
    public void onFailed(int code, @Nullable String message) {
        this.emitter.onError(new ApiException(code, message));
    }
}
