/*
 * Passes a server reply or a failure to an RxJava Single as ApiResult values. It does not touch
 * the local database, even though it holds the repository.
 */
package app.ifttt.dao;

import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class DeleteScenePositionsCallback implements ResultCallback<String> {

    public final IftttRepository repository;

    public final SingleEmitter callback;

    public DeleteScenePositionsCallback(IftttRepository repository, SingleEmitter callback) {
        super();
        this.repository = repository;

        this.callback = callback;
    }

    /**
     * 通知外部
     */
    @Override
    public void onSuccess(String s) {
        this.callback.onSuccess(ApiResult.success(s));
    }

    /**
     * 把失败结果通知外部
     */
    @Override
    public void onFailed(int errorCode, String msg) {
        // A failure still reaches subscribers through onSuccess, so they must check the ApiResult
        // status.
        this.callback.onSuccess(ApiResult.failure(errorCode, msg));
    }
}
