package app.device;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

/**
 * Relays the string result to SingleEmitter unchanged; failure codes and messages are packed into
 * ApiException2 and sent to onError.
 */
public class ViewDataWriteCallback implements ResultCallback<String> {
    public final DeviceRepository manager;
    public final SingleEmitter callback;

    public ViewDataWriteCallback(DeviceRepository manager, SingleEmitter callback) {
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
