/*
 * Turns a string reply into an RxJava Single value. On success, fastjson parses the body into an
 * AddressEntity, which is emitted through the SingleEmitter. On failure, the code and message are
 * emitted as an ApiException2 error, which ends the Single.
 */
package app.client.core.position.data.callback;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.entity.AddressEntity;

import app.client.core.common.util.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * 位置解析返回
 */
public class AddressParseCallback implements ResultCallback<String> {

    private final PositionRepository2 repository;
    private final SingleEmitter callback;

    public AddressParseCallback(PositionRepository2 repository,
                                SingleEmitter callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String model) {
        AddressEntity result = JSON.parseObject(model, AddressEntity.class);
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        callback.onError(new ApiException2(errorCode, message));
    }
}
