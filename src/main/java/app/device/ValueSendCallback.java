package app.device;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

/**
 * Passes a string result to SingleEmitter.onSuccess as is; on failure, code and message are wrapped in
 * ApiException2 for SingleEmitter.onError.
 */
public class ValueSendCallback implements ResultCallback<String> {
    public final DeviceRepository manager;
    public final SingleEmitter callback;

    public ValueSendCallback(DeviceRepository manager, SingleEmitter callback) {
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
