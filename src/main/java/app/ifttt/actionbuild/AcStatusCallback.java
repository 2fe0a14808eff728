/*
 * Adapts a ResultCallback that delivers a list of AC status functions to an RxJava SingleEmitter,
 * so the request can be consumed as a Single. The list goes to onSuccess, and a failure code and
 * message become an ApiException2 passed to onError.
 */
package app.ifttt.actionbuild;

import com.evririo.aqara.device.meldador.bean.AcStatusFunctionsBean;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.IrAcKeyActionFragment;

import java.util.List;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class AcStatusCallback implements ResultCallback<List<AcStatusFunctionsBean>> {
    public final IrAcKeyActionFragment fragment;
    public final SingleEmitter callback;

    public AcStatusCallback(IrAcKeyActionFragment fragment, final SingleEmitter callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<AcStatusFunctionsBean> result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String msg) {
        callback.onError(new ApiException2(code, msg));
    }
}
