/*
 * Hands the raw reply string to an RxJava Single unchanged, and turns a failure into a Single
 * error through ApiException2. Subscribers therefore handle failure in onError.
 */
package app.ifttt.dao;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class PassThroughCallback implements ResultCallback<String> {

    public final IftttRepository repository;

    public final SingleEmitter callback;

    public PassThroughCallback(IftttRepository repository, SingleEmitter callback) {
        super();
        this.repository = repository;

        this.callback = callback;
    }

    /**
     * 拿到的上层什么，就原封不动地传递给外部
     */
    @Override
    public void onSuccess(String s) {
        // A null reply would reach subscribers as a NullPointerException error, because the RxJava
        // 2 emitter rejects null.
        this.callback.onSuccess(s);
    }

    /**
     * 把错误封装成异常传递给外部
     */
    @Override
    public void onFailed(int errorCode, String msg) {
        this.callback.onError(new ApiException2(errorCode, msg));
    }
}
