package app.camera.p2p;

import app.device.util2.ResultCallback;

/**
 * Bridges a callback to a single; a failure becomes onError with a Throwable carrying the code and
 * message.
 */
public class EmitterCallback implements ResultCallback<String> {
    public final RallaTorController controller;
    public final io.reactivex.SingleEmitter emitter;

    public EmitterCallback(RallaTorController controller,
                           io.reactivex.SingleEmitter emitter) {
        this.controller = controller;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String s) {
        emitter.onSuccess(s);
    }

    @Override
    public void onFailed(int i, String s) {
        emitter.onError(new Throwable(i + ": " + s));
    }
}
