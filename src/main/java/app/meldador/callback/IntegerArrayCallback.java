package app.meldador.callback;

import com.evririo.aqara.device.meldador.ctrl.SmartElectricCtrlFragment;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import s.a.m0;

/**
 * Same adapter as for AC status, for an Integer array result; the array is forwarded as is.
 */
public class IntegerArrayCallback implements ResultCallback<Integer[]> {

    public final SmartElectricCtrlFragment fragment;
    public final m0 callback;

    public IntegerArrayCallback(SmartElectricCtrlFragment fragment, m0 callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Integer[] data) {
        callback.onSuccess(data);
    }

    @Override
    public void onFailed(int i, String s) {
        // Failure is reported only through onError, never as a null success.
        callback.onError(new ApiException2(i, s));
    }
}
