/*
 * Passes a string reply to an RxJava SingleEmitter without parsing it: the raw body is wrapped in
 * Result.success and emitted as the value, so subscribers unwrap it themselves.
 */
package app.client.core.position.data.callback;

import app.client.core.common.util.ResultCallback;
import app.net.error.ApiException2;
import app.net.result.Result;

import app.client.core.position.data.callback.PositionRepository2.AddressHolder;

import io.reactivex.SingleEmitter;

/**
 * 把接口结果包装成 Result 发出，失败时发出错误
 */
public class AddressResultCallback implements ResultCallback<String> {

    private final AddressHolder addressHolder;
    private final SingleEmitter callback;

    public AddressResultCallback(AddressHolder addressHolder,
                                 SingleEmitter callback) {
        this.addressHolder = addressHolder;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String model) {
        callback.onSuccess(Result.success(model));
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // A failure ends the Single through onError, unlike the callbacks here that emit
        // Result.error as a value.
        callback.onError(new ApiException2(errorCode, message));
    }
}
