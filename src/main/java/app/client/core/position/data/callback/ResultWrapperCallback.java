/*
 * Adapts a string reply to a SingleEmitter that always receives a value: the body as
 * Result.success, or the failure code and message as Result.error.
 */
package app.client.core.position.data.callback;

import app.client.core.common.util.ResultCallback;
import app.net.result.Result;

import io.reactivex.SingleEmitter;

/**
 * 把接口结果包装成 Result 发出，失败时也通过 onSuccess 发出
 */
public class ResultWrapperCallback implements ResultCallback<String> {

    private final PositionRepository2 repository;
    private final SingleEmitter callback;

    public ResultWrapperCallback(PositionRepository2 repository,
                                 SingleEmitter callback) {
        this.repository = repository;
        this.callback = callback;
    }


    @Override
    public void onSuccess(String model) {
        callback.onSuccess(Result.success(model));
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // onError is not used, so failures never end the Single with an exception.
        callback.onSuccess(Result.error(errorCode, message));
    }
}
