/*
 * Adapts a string result callback to an RxJava SingleEmitter, so one request finishes its Single
 * exactly once. A non-empty response is parsed by fastjson into an AbnormalDeviceQueryEntity, and
 * a failure becomes an ApiException2 error that carries the code and message.
 */
package com.evririo.aqara.application.repository.aiot.main;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.overview.bean.AbnormalDeviceQueryEntity;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AbnormalDeviceCallback implements ResultCallback<String> {
    public final SingleEmitter<AbnormalDeviceQueryEntity> emitter;

    public AbnormalDeviceCallback(SingleEmitter<AbnormalDeviceQueryEntity> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(@Nullable String response) {
        // A null or empty response is still a success: subscribers get a default entity rather
        // than an error.
        if(response == null || response.length()==0){
            this.emitter.onSuccess(new AbnormalDeviceQueryEntity());
        }else {
            this.emitter.onSuccess(JSON.parseObject(response,AbnormalDeviceQueryEntity.class));
        }
    }

    @Override
    public void onFailed(int code, @NotNull String errorMessage) {
        this.emitter.onError(new ApiException2(code,errorMessage));
    }
}
