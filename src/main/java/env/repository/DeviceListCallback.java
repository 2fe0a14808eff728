/*
 * Turns the device-list result of EnvInfoApi.obtainDeviceList, requested by
 * DeviceListResource.createCall, into SingleEmitter signals. The list is wrapped in an
 * EnvDeviceInfoList before ApiResponse.create; failures become an ApiException error.
 */
package env.repository;

import com.evririo.aqara.home.bean.EnvDeviceInfo;
import com.evririo.aqara.home.bean.EnvDeviceInfoList;
import com.drabevan.external.http.exception.ApiException;
import app.device.util2.ResultCallback;
import app.net.api.ApiResponse;

import io.reactivex.SingleEmitter;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class DeviceListCallback implements ResultCallback<List<EnvDeviceInfo>> {
    public final SingleEmitter emitter;

    public DeviceListCallback(SingleEmitter resultCallback) {
        this.emitter = resultCallback;
    }

    @Override
    public void onSuccess(@Nullable List<EnvDeviceInfo> data) {
        // A null list throws to whoever invoked onSuccess, so the emitter gets no signal at all in
        // that case.
        if (data == null) {
            throw new NullPointerException();
        }
        this.emitter.onSuccess(ApiResponse.create(new EnvDeviceInfoList((List<EnvDeviceInfo>) data)));
    }

    @Override
    public void onFailed(int errorCode, @Nullable String errorMsg) {
        this.emitter.onError(new ApiException(errorCode, errorMsg));
    }
}
