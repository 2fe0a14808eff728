/*
 * Bridges the string-result callback of the request issued by ControlPresenterImpl.rename to an
 * RxJava SingleEmitter: a success forwards the result string, and a failure becomes an
 * ApiException2 carrying the code and message.
 */
package app.device.profile;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

public class RenameCallback implements ResultCallback<String> {
    public final ControlPresenterImpl presenter;
    public final SingleEmitter emitter;

    public RenameCallback(ControlPresenterImpl presenter, SingleEmitter emitter) {
        this.presenter = presenter;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String result) {
        emitter.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        emitter.onError(new ApiException2(code, message));
    }
}
