/*
 * Adapts a MainThreadCallback result to a SingleEmitter: a string result goes through unchanged,
 * and a failure becomes an ApiException2 carrying its code and message.
 */
package app.device;

import app.net.error.ApiException2;
import app.device.util2.MainThreadCallback;

import io.reactivex.SingleEmitter;

public class TripleQueryCallback extends MainThreadCallback<String> {
    public final DeviceRepository manager;
    public final SingleEmitter callback;

    public TripleQueryCallback(DeviceRepository manager, SingleEmitter callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailedMain(int code, String message) {
        // Subscribers of the Single can read the numeric code back from the ApiException2.
        callback.onError(new ApiException2(code, message));
    }

    @Override
    public void onSuccessMain(final String data) {
        callback.onSuccess(data);
    }
}
