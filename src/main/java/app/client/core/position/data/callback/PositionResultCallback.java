/*
 * Emits every reply as a Result value on the SingleEmitter: Result.success carries the body and
 * Result.error carries the failure code and message, so the Single completes either way.
 */
package app.client.core.position.data.callback;

import app.client.core.common.util.ResultCallback;
import app.net.result.Result;

import app.client.core.position.data.callback.PositionRepository2.PositionHolder;

import io.reactivex.SingleEmitter;

/**
 * 把接口结果包装成 Result 发出，失败时也通过 onSuccess 发出
 */
public class PositionResultCallback implements ResultCallback<String> {

    private final PositionHolder positionHolder;
    private final SingleEmitter callback;

    public PositionResultCallback(PositionHolder positionHolder,
                                  SingleEmitter callback) {
        this.positionHolder = positionHolder;
        this.callback = callback;
    }


    @Override
    public void onSuccess(String model) {
        callback.onSuccess(Result.success(model));
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // Failure is reported as a value, so downstream code sees it on the success path and must
        // check the Result.
        callback.onSuccess(Result.error(errorCode, message));
    }
}
