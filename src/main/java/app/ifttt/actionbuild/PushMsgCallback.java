package app.ifttt.actionbuild;

import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.PushMsgActionBuildActivity;

import app.base.util.ResultCallback;
import app.net.error.ApiException2;

import s.a.m0;

/**
 * Forwards the string result to m0 and wraps a failure code and message in ApiException2 before
 * handing it on.
 */
public class PushMsgCallback implements ResultCallback<String> {
    public final PushMsgActionBuildActivity activity;
    public final m0 callback;

    public PushMsgCallback(PushMsgActionBuildActivity activity, final m0 callback) {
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
