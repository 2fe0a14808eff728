/*
 * Bridges a ResultCallback that delivers a list of EnvBindDeviceInfo into a SingleEmitter. The
 * list, even when null, is wrapped by ApiResponse.create and emitted as success, while a failure
 * code and message become an ApiException error.
 */
package env.repository;

import com.evririo.aqara.home.bean.EnvBindDeviceInfo;
import com.drabevan.external.http.exception.ApiException;
import app.device.util2.ResultCallback;
import app.net.api.ApiResponse;

import io.reactivex.SingleEmitter;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class BindListCallback implements ResultCallback<List<EnvBindDeviceInfo>> {
    /**
     * Raw-typed, so the wrapped response is emitted without a compile-time check of its element
     * type.
     */
    public final SingleEmitter emitter;

    public BindListCallback(SingleEmitter resultCallback) {
        this.emitter = resultCallback;
    }

    @Override
    public void onSuccess(@Nullable List<EnvBindDeviceInfo> data) {
        this.emitter.onSuccess(ApiResponse.create(data));
    }

    @Override
    public void onFailed(int errorCode, @Nullable String errorMsg) {
        this.emitter.onError(new ApiException(errorCode, errorMsg));
    }
}
