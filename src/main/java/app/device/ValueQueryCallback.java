package app.device;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

/**
 * Bridges ResultCallback to SingleEmitter: success forwards the value untouched; failure reaches onError as
 * an ApiException2 holding code and message.
 */
public class ValueQueryCallback implements ResultCallback<String> {
    public final DeviceRepository manager;
    public final SingleEmitter callback;

    public ValueQueryCallback(DeviceRepository manager, SingleEmitter callback) {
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
