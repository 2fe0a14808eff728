/*
 * Ends requestSign: it emits the sign reply text unparsed or, on an HTTP failure, errors with a
 * P2pApiException tagged with the sign path, code and message; unlike SignCallback it touches no
 * keys or session.
 */
package app.camera.device;

import app.camera.device.frame.P2pEvent;
import app.camera.device.frame.StringResult;
import app.device.util2.ResultCallback;

import io.reactivex.SingleObserver;

public class SignPassCallback implements ResultCallback<String> {

    public final SingleObserver emitter;
    public final P2pSessionManager api;

    public SignPassCallback(P2pSessionManager api, SingleObserver emitter) {
        this.api = api;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String data) {
        emitter.onSuccess(data);
    }

    @Override
    public void onFailed(int code, String msg) {
        emitter.onError(new P2pApiException(new P2pEvent(P2pSessionManager.SIGN_PATH, new StringResult(msg, code))));
    }

}
