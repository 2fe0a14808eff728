/*
 * Forwards a list of AcStatusFunctionsBean from a ResultCallback to an RxJava SingleEmitter, or an
 * ApiException2 built from the error code and message when the call fails.
 */
package ir;

/**
 * Forwards the AC status functions to the emitter.
 */
public class IrAcFunctionsCallback implements app.device.util2.ResultCallback<java.util.List<com.evririo.aqara.device.meldador.bean.AcStatusFunctionsBean>> {
    public final com.evririo.aqara.service.mainpage.subpage.ir.IrAcCtrlPanelFragment fragment;
    public final io.reactivex.SingleEmitter callback;

    public IrAcFunctionsCallback(com.evririo.aqara.service.mainpage.subpage.ir.IrAcCtrlPanelFragment fragment, io.reactivex.SingleEmitter callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        callback.onError(new app.net.error.ApiException2(errorCode, errorMessage));
    }

    @Override
    public void onSuccess(java.util.List<com.evririo.aqara.device.meldador.bean.AcStatusFunctionsBean> result) {
        // A SingleEmitter takes one terminal signal, so after this success a later failure on the
        // same emitter does not reach the subscriber.
        callback.onSuccess(result);
    }
}
