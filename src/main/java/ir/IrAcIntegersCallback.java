/*
 * Forwards an Integer array result from a ResultCallback to an RxJava SingleEmitter, turning a
 * failure into an ApiException2.
 */
package ir;

/**
 * Forwards the integer array result to the emitter.
 */
public class IrAcIntegersCallback implements app.device.util2.ResultCallback<Integer[]> {
    public final com.evririo.aqara.service.mainpage.subpage.ir.IrAcCtrlPanelFragment fragment;
    public final io.reactivex.SingleEmitter callback;

    public IrAcIntegersCallback(com.evririo.aqara.service.mainpage.subpage.ir.IrAcCtrlPanelFragment fragment, io.reactivex.SingleEmitter callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        // Wrapping code and message in one exception fits the single error signal a SingleEmitter
        // allows.
        callback.onError(new app.net.error.ApiException2(errorCode, errorMessage));
    }

    @Override
    public void onSuccess(Integer[] result) {
        callback.onSuccess(result);
    }
}
