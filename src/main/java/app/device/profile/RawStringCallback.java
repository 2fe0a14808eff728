/*
 * Bridges the string-result callback of a custom attribute write to an RxJava SingleEmitter for
 * BlockPresenterImpl.updateDeviceData: a success forwards the raw string, and a failure is emitted
 * as ApiException2 with the code and message.
 */
package app.device.profile;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

public class RawStringCallback implements ResultCallback<String> {
    public final BlockPresenterImpl presenter;
    public final SingleEmitter emitter;

    public RawStringCallback(BlockPresenterImpl presenter, SingleEmitter emitter) {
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
