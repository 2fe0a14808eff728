package env.repository;

import app.client.core.architecture.api.ApiResponse;
import app.client.core.common.callback.ResultCallback;
import app.client.core.common.network.error.ApiException;
import com.evririo.aqara.home.bean.EnvInfo;

import io.reactivex.SingleEmitter;

import org.jetbrains.annotations.Nullable;

/**
 * Adapts the service's ResultCallback to an RxJava SingleEmitter, so each result settles the
 * Single once.
 */
public final class WeatherDataCallback implements ResultCallback<EnvInfo> {
    public final SingleEmitter emitter;

    public WeatherDataCallback(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(@Nullable EnvInfo envInfo) {
        // A null envInfo is still wrapped as a success; the resource's processResponse replaces it
        // later.
        this.emitter.onSuccess(ApiResponse.success(envInfo));
    }

    @Override
    public void onFailed(int code, @Nullable String message) {
        // The failure code and message are carried to subscribers as an ApiException.
        this.emitter.onError(new ApiException(code, message));
    }
}
