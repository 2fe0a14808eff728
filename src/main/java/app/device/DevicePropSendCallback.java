package app.device;

import app.net.error.ApiException2;
import app.device.util2.MainThreadCallback;

import io.reactivex.SingleEmitter;

/**
 * Adapts a main-thread result to the SingleEmitter callback: success passes the string through unchanged,
 * failure is wrapped in an ApiException2 carrying code and message.
 */
public class DevicePropSendCallback extends MainThreadCallback<String> {
    public final DeviceRepository manager;
    public final SingleEmitter callback;

    public DevicePropSendCallback(DeviceRepository manager, SingleEmitter callback) {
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
