package app.device;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

/**
 * ResultCallback adapter: forwards success unchanged, and on failure reports an ApiException2
 * built from code and message to SingleEmitter.
 */
public class ViewDataQueryCallback implements ResultCallback<String> {
    public final DeviceRepository manager;
    public final SingleEmitter callback;

    public ViewDataQueryCallback(DeviceRepository manager, SingleEmitter callback) {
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
