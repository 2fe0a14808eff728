/*
 * Connects a string-result callback to an RxJava Single that receives a Result either way:
 * Result.success for a reply, or Result.error for a failure with its code and message. Because
 * onError is never called, subscribers tell the outcomes apart by inspecting the Result.
 */
package app.device.configdb;

import app.device.util2.ResultCallback;
import app.net.result.Result;

import io.reactivex.SingleEmitter;
import n.v.c.i.repo.NetworkBoundResource;

public class ViewConfigCallback implements ResultCallback<String> {

    public final NetworkBoundResource<?, ?> listener;

    public final SingleEmitter callback;

    public ViewConfigCallback(NetworkBoundResource<?, ?> listener, SingleEmitter callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        callback.onSuccess(Result.success(data));
    }

    // Errors are delivered as a successful emission carrying an error result
    @Override
    public void onFailed(int code, String message) {
        callback.onSuccess(Result.error(code, message));
    }
}
