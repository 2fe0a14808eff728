package app.device;

import app.net.error.ApiException2;
import app.device.util2.MainThreadCallback;

import s.a.m0;

/**
 * Adapts a main-thread result to the m0 callback: success passes the string through unchanged,
 * failure is wrapped in an ApiException2 carrying code and message.
 */
public class DeviceSaveCallbackOne extends MainThreadCallback<String> {
    public final DeviceRepository manager;
    public final m0 callback;

    public DeviceSaveCallbackOne(DeviceRepository manager, m0 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailedMain(int code, String message) {
        callback.onError(new ApiException2(code, message));
    }

    @Override
    public void onSuccessMain(String data) {
        callback.onSuccess(data);
    }
}
