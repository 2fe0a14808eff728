package app.device;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

/**
 * Forwards a string result to the SingleEmitter callback; failures become an ApiException2 built from the
 * code and message, on the calling thread.
 */
public class DeviceSubscribeCallback implements ResultCallback<String> {
    public final DeviceRepository manager;
    public final SingleEmitter callback;

    public DeviceSubscribeCallback(DeviceRepository manager, SingleEmitter callback) {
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
