/*
 * Turns a string-result ResultCallback into SingleEmitter signals. The result goes to onSuccess,
 * and a failure's error code and message become an ApiException2 sent to onError. The emitter
 * accepts one terminal signal only.
 */
package n.v.c.r.alarm;

import com.evririo.aqara.ifttt.servicealarm.AlarmTriggerBuildFragment;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class AlarmTriggerBuildCallback implements ResultCallback<String> {
    public final SingleEmitter delegate;
    public final AlarmTriggerBuildFragment fragment;

    public AlarmTriggerBuildCallback(AlarmTriggerBuildFragment fragment, SingleEmitter delegate) {
        this.fragment = fragment;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String result) {
        delegate.onSuccess(result);
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        delegate.onError(new ApiException2(errorCode, msg));
    }
}
