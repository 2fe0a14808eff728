/*
 * Feeds the result of EnvInfoApi.obtainEnvPanelInfo, requested by PanelInfoResource.createCall,
 * into a SingleEmitter. Success wraps the EnvInfo with ApiResponse.create, and failure emits an
 * ApiException.
 */
package env.repository;

import com.evririo.aqara.home.bean.EnvInfo;
import com.drabevan.external.http.exception.ApiException;
import app.device.util2.ResultCallback;
import app.net.api.ApiResponse;

import io.reactivex.SingleEmitter;

import org.jetbrains.annotations.Nullable;

public final class PanelInfoCallback implements ResultCallback<EnvInfo> {
    public final SingleEmitter emitter;

    public PanelInfoCallback(SingleEmitter resultCallback) {
        this.emitter = resultCallback;
    }

    @Override
    public void onSuccess(@Nullable EnvInfo data) {
        // If the success response carries no data, PanelInfoResource.processResponse substitutes a
        // new empty EnvInfo.
        this.emitter.onSuccess(ApiResponse.create(data));
    }

    @Override
    public void onFailed(int errorCode, @Nullable String errorMsg) {
        this.emitter.onError(new ApiException(errorCode, errorMsg));
    }
}
