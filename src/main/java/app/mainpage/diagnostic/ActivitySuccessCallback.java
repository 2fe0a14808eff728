package app.mainpage.diagnostic;

import com.evririo.aqara.main.MainActivity;

import app.device.util2.ResultCallback;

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
     * The failure is ignored, so the Single then neither succeeds nor errors, and a subscriber
     * waiting on it gets no signal.
     */
    @Override
    public void onFailed(int code, String message) {
    }
}
