/*
 * Parses a JSON array reply into a list of LocationEntity with fastjson and emits it on the
 * SingleEmitter, storing nothing; a failure code and message end the Single as an ApiException2
 * error.
 */
package app.client.core.position.data.callback;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.entity.LocationEntity;

import java.util.List;

import app.client.core.common.util.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * 位置列表回调
 */
public class LocationListCallback implements ResultCallback<String> {

    private final PositionRepository2 repository;
    private final SingleEmitter callback;

    public LocationListCallback(PositionRepository2 repository,
                                SingleEmitter callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String model) {
        List<LocationEntity> result = JSON.parseArray(model, LocationEntity.class);
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // The server's errorCode and message travel inside ApiException2 for the subscriber's
        // error handler to read.
        callback.onError(new ApiException2(errorCode, message));
    }
}
