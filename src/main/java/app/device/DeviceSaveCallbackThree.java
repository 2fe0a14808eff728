package app.device;

import app.net.error.ApiException2;
import app.device.util2.MainThreadCallback;

import io.reactivex.SingleEmitter;

/**
 * Same adapter as the main-thread variant: the string goes to onSuccess unchanged, and a failure
 * becomes ApiException2 with code and message.
 */
public class DeviceSaveCallbackThree extends MainThreadCallback<String> {
    public final DeviceRepository manager;
    public final SingleEmitter callback;

    public DeviceSaveCallbackThree(DeviceRepository manager, SingleEmitter callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailedMain(int code, String message) {
        callback.onError(new ApiException2(code, message));
    }

    @Override
    public void onSuccessMain(final String data) {
        callback.onSuccess(data);
    }
}
