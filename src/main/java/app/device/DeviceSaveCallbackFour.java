package app.device;

import app.net.error.ApiException2;
import app.common.util2.ResultCallback;

import s.a.m0;

/**
 * Bridges ResultCallback to m0: success forwards the value untouched; failure reaches onError as
 * an ApiException2 holding code and message.
 */
public class DeviceSaveCallbackFour implements ResultCallback<String> {
    public final DeviceRepository manager;
    public final m0 callback;

    public DeviceSaveCallbackFour(DeviceRepository manager, m0 callback) {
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
