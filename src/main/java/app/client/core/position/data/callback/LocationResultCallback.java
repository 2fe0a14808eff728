/*
 * Wraps a string reply in a Result so the Single never fails: a body is emitted as Result.success
 * and a failure as Result.error with its code and message, through onSuccess in both cases.
 */
package app.client.core.position.data.callback;

import app.client.core.common.util.ResultCallback;
import app.net.result.Result;

import app.client.core.position.data.callback.PositionRepository2.LocationHolder;

import io.reactivex.SingleEmitter;

/**
 * 把接口结果包装成 Result 发出，失败时也通过 onSuccess 发出
 */
public class LocationResultCallback implements ResultCallback<String> {

    private final LocationHolder locationHolder;
    private final SingleEmitter callback;

    public LocationResultCallback(LocationHolder locationHolder,
                                  SingleEmitter callback) {
        this.locationHolder = locationHolder;
        this.callback = callback;
    }


    @Override
    public void onSuccess(String model) {
        callback.onSuccess(Result.success(model));
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // A subscriber must check the Result, since its error handler is never called from here.
        callback.onSuccess(Result.error(errorCode, message));
    }
}
