/*
 * Converts a string callback into Result values for an RxJava Single. Success and failure both go
 * through onSuccess, so this class never reaches onError.
 */
package app.ifttt.dao;

import app.device.util2.ResultCallback;
import app.net.result.Result;

import io.reactivex.SingleEmitter;

public class SceneOperationCallback implements ResultCallback<String> {

    /**
     * Typed as AutomationOperation and stored only; the callback methods never read it.
     */
    public final IftttRepository.AutomationOperation operation;

    public final SingleEmitter callback;

    public SceneOperationCallback(IftttRepository.AutomationOperation operation, SingleEmitter callback) {
        super();
        this.operation = operation;
        this.callback = callback;
    }

    /**
     * 通知回调方
     */
    @Override
    public void onSuccess(String s) {
        this.callback.onSuccess(Result.success(s));
    }

    /**
     * 通知回调方
     */
    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onSuccess(Result.error(errorCode, msg));
    }
}
