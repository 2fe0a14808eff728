/*
 * Forwards a raw server string, or a failure code and message, to an RxJava Single, with both
 * wrapped in Result. Subscribers therefore branch on the Result type instead of handling onError.
 */
package app.ifttt.dao;

import app.device.util2.ResultCallback;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.net.result.Result;

import io.reactivex.SingleEmitter;

public class AutomationOperationCallback implements ResultCallback<String> {

    /**
     * Kept for the caller; the callback methods do not use it.
     */
    public final IftttRepository repository;

    public final SingleEmitter callback;

    public AutomationOperationCallback(IftttRepository repository, SingleEmitter callback) {
        super();
        this.repository = repository;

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
     * 把失败结果通知回调方
     */
    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onSuccess(Result.error(errorCode, msg));
    }
}
