/*
 * Adapts a string ResultCallback to an RxJava SingleEmitter: a success passes the string straight
 * through, and a failure becomes an ApiException2 carrying the code and message.
 */
package curtain;

/**
 * Forwards the string result to the emitter.
 */
public class BitpartiteCurtainCallback implements app.device.util2.ResultCallback<String> {
    public final com.evririo.aqara.service.mainpage.subpage.BitpartiteCurtainPanelFragment fragment;
    public final io.reactivex.SingleEmitter callback;

    public BitpartiteCurtainCallback(com.evririo.aqara.service.mainpage.subpage.BitpartiteCurtainPanelFragment fragment, io.reactivex.SingleEmitter callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        // Wrapping keeps the numeric error code available to subscribers, which receive only a
        // Throwable.
        callback.onError(new app.net.error.ApiException2(errorCode, errorMessage));
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }
}
