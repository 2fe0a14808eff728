package app.device;

import app.net.error.ApiException2;
import app.common.util2.ResultCallback;

import s.a.m0;

/**
 * Passes a string result to m0.onSuccess as is; on failure, code and message are wrapped in
 * ApiException2 for m0.onError.
 */
public class DeviceSaveCallbackFive implements ResultCallback<String> {
    public final DeviceRepository manager;
    public final m0 callback;

    public DeviceSaveCallbackFive(DeviceRepository manager, m0 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onError(new ApiException2(code, message));
    }
}
