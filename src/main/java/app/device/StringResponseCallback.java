/*
 * Maps MainThreadCallback's onSuccessMain and onFailedMain hooks onto an RxJava single. It emits
 * the string unchanged, or errors with an ApiException2 holding the code and message.
 */
package app.device;

import app.net.error.ApiException2;
import app.device.util2.MainThreadCallback;

import io.reactivex.SingleEmitter;

public class StringResponseCallback extends MainThreadCallback<String> {

    public final SingleEmitter observer;
    public final DeviceRepository commands;

    public StringResponseCallback(DeviceRepository commands, SingleEmitter observer) {
        this.commands = commands;
        this.observer = observer;
    }

    @Override
    public void onFailedMain(int code, String msg) {
        observer.onError(new ApiException2(code, msg));
    }

    @Override
    public void onSuccessMain(String data) {
        // No parsing happens here, so the subscriber gets the string as delivered.
        observer.onSuccess(data);
    }
}
