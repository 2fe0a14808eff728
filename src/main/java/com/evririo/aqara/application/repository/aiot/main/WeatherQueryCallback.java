/*
 * Adapts a string result callback to an RxJava SingleEmitter for weather data. A non-empty
 * response is parsed by fastjson into a WeatherQueryEntity, and a failure becomes an ApiException2
 * error holding the code and message.
 */
package com.evririo.aqara.application.repository.aiot.main;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.overview.bean.WeatherQueryEntity;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeatherQueryCallback implements ResultCallback<String> {
    public final SingleEmitter<WeatherQueryEntity> emitter;

    public WeatherQueryCallback(SingleEmitter<WeatherQueryEntity> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(@Nullable String o) {
        // Null or empty text still succeeds, with a default entity, instead of failing the Single.
        if(o == null || o.length()==0){
            this.emitter.onSuccess(new WeatherQueryEntity());
        }else {
            this.emitter.onSuccess(JSON.parseObject(o,WeatherQueryEntity.class));
        }
    }

    @Override
    public void onFailed(int i, @NotNull String errorMessage) {
        this.emitter.onError(new ApiException2(i,errorMessage));
    }
}
