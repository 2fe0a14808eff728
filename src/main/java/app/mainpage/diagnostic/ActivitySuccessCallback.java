package app.mainpage.diagnostic;

import com.evririo.aqara.main.MainActivity;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class ActivitySuccessCallback implements ResultCallback<String> {
    public final MainActivity activity;
    public final SingleEmitter emitter;

    public ActivitySuccessCallback(MainActivity activity, SingleEmitter emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String s) {
        emitter.onSuccess(s);
    }

    /**
     * The failure ends the Single with an ApiException2 built from the code and message, so a
     * subscriber waiting on it gets a signal.
     */
    @Override
    public void onFailed(int code, String message) {
        emitter.onError(new ApiException2(code, message));
    }
}
