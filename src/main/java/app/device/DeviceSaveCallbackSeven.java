package app.device;

import app.net.error.ApiException2;
import app.common.util2.ResultCallback;

import s.a.m0;

/**
 * Relays the string result to m0 unchanged; failure codes and messages are packed into
 * ApiException2 and sent to onError.
 */
public class DeviceSaveCallbackSeven implements ResultCallback<String> {
    public final DeviceRepository manager;
    public final m0 callback;

    public DeviceSaveCallbackSeven(DeviceRepository manager, m0 callback) {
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
