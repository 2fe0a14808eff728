/*
 * Adapts a string-result network callback to an RxJava Single emitter. Both outcomes are wrapped
 * in Result, so a failure arrives as an ordinary success value and not as a Single error.
 */
package app.ifttt.dao;

import app.device.util2.ResultCallback;
import app.net.result.Result;

import io.reactivex.SingleEmitter;

public class ActionOperationCallback implements ResultCallback<String> {

    /**
     * Stored only; neither callback method reads it.
     */
    public final IftttRepository.ActionOperation operation;

    public final SingleEmitter callback;

    public ActionOperationCallback(IftttRepository.ActionOperation operation, SingleEmitter callback) {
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
     * 不更新本地数据库，通知回调方处理
     */
    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onSuccess(Result.error(errorCode, msg));
    }
}
