/*
 * Adapts a ResultCallback that yields an Integer array to an RxJava SingleEmitter. On success, the
 * array is handed to the emitter unchanged. On failure, the error code and message are wrapped in
 * an ApiException2 and passed to onError.
 */
package app.meldador.callback;

import com.evririo.aqara.device.meldador.ctrl.SmartElectricCtrlFragment;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

public class IntegerArrayCallback implements ResultCallback<Integer[]> {

    public final SmartElectricCtrlFragment fragment;
    public final SingleEmitter callback;

    public IntegerArrayCallback(SmartElectricCtrlFragment fragment, SingleEmitter callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Integer[] data) {
        callback.onSuccess(data);
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        callback.onError(new ApiException2(errorCode, errorMessage));
    }
}
