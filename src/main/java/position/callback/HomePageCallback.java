/*
 * Turns a string result callback into an RxJava SingleEmitter result, so both success and failure
 * complete the Single with a Result value.
 */
package position.callback;

import app.net.result.Result;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

public class HomePageCallback implements ResultCallback<String> {

    public final PositionRepository2 repository2;

    public final SingleEmitter emitter;

    public HomePageCallback(PositionRepository2 repository2, SingleEmitter emitter) {
        this.repository2 = repository2;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String data) {
        emitter.onSuccess(Result.success(data));
    }

    @Override
    public void onFailed(int code, String message) {
        // Failures also go through emitter.onSuccess, so subscribers see an error Result rather
        // than a Single error.
        emitter.onSuccess(Result.error(code, message));
    }
}
