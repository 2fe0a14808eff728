package app.ifttt.actionbuild;

import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.PushMsgActionBuildActivity;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * Forwards the string result to SingleEmitter and wraps a failure code and message in ApiException2 before
 * handing it on.
 */
public class PushMsgCallback implements ResultCallback<String> {
    public final PushMsgActionBuildActivity activity;
    public final SingleEmitter callback;

    public PushMsgCallback(PushMsgActionBuildActivity activity, final SingleEmitter callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String msg) {
        callback.onError(new ApiException2(code, msg));
    }
}
