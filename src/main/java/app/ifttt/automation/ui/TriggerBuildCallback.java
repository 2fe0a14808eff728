/*
 * Adapts a string ResultCallback to an RxJava Single. Success emits the string as it is, and a
 * failure code and message become an ApiException2 error.
 */
package app.ifttt.automation.ui;

import com.evririo.aqara.ifttt.automationeditpage.TriggerBuildActivity;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class TriggerBuildCallback implements ResultCallback<String> {
    public final TriggerBuildActivity activity;
    /**
     * Raw SingleEmitter. A Single keeps only the first of onSuccess or onError, so later calls
     * have no effect.
     */
    public final SingleEmitter callback;

    public TriggerBuildCallback(TriggerBuildActivity activity, SingleEmitter callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String s) {
        callback.onSuccess(s);
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onError(new ApiException2(code, message));
    }
}
