/*
 * Bridges a string ResultCallback to an RxJava SingleEmitter, passing a successful string on
 * unchanged and turning a failure into an ApiException2.
 */
package curtain;

/**
 * Forwards the string result to the emitter.
 */
public class RollerShuttersCurtainCallback implements app.device.util2.ResultCallback<String> {
    public final com.evririo.aqara.service.mainpage.subpage.RollerShuttersCurtainPanelFragment fragment;
    public final io.reactivex.SingleEmitter callback;

    public RollerShuttersCurtainCallback(com.evririo.aqara.service.mainpage.subpage.RollerShuttersCurtainPanelFragment fragment, io.reactivex.SingleEmitter callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        // Code and message are both kept inside the exception, so subscribers can read them from
        // the error.
        callback.onError(new app.net.error.ApiException2(errorCode, errorMessage));
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }
}
