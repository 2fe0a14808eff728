package app.meldador.callback;

import com.evririo.aqara.device.meldador.bean.AcStatusFunctionsBean;
import com.evririo.aqara.device.meldador.ctrl.SmartElectricCtrlFragment;

import java.util.List;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

/**
 * Adapts a ResultCallback to SingleEmitter: a success passes the list through unchanged, a failure becomes an
 * ApiException2 carrying the code and message.
 */
public class AcStatusFunctionsCallback implements ResultCallback<List<AcStatusFunctionsBean>> {

    public final SmartElectricCtrlFragment fragment;
    /**
     * Receives every outcome; fragment is held but never read here.
     */
    public final SingleEmitter callback;

    public AcStatusFunctionsCallback(SmartElectricCtrlFragment fragment, SingleEmitter callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<AcStatusFunctionsBean> data) {
        callback.onSuccess(data);
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        // Code and message are wrapped as given, with no filtering or mapping.
        callback.onError(new ApiException2(errorCode, errorMessage));
    }
}
