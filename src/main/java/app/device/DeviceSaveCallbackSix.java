package app.device;

import app.net.error.ApiException2;
import app.common.util2.ResultCallback;

import s.a.m0;

/**
 * ResultCallback adapter: forwards success unchanged, and on failure reports an ApiException2
 * built from code and message to m0.
 */
public class DeviceSaveCallbackSix implements ResultCallback<String> {
    public final DeviceRepository manager;
    public final m0 callback;

    public DeviceSaveCallbackSix(DeviceRepository manager, m0 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String value) {
        callback.onSuccess(value);
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onError(new ApiException2(code, message));
    }
}
