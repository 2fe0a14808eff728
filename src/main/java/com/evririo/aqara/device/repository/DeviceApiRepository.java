/*
 * Sends a batch of device property changes to the device API and exposes the reply as a Flowable.
 * changeDevicePropBatch wraps the request in a local function object and hands it to
 * createFlowable. When that object is invoked with an emitter, fetch builds a NetworkResource
 * around the emitter. Its getRemoteData issues the API call, and its processResponse passes the
 * string payload through unchanged.
 */
package com.evririo.aqara.device.repository;

import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;

import java.util.Map;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import app.device.api.DeviceApi;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class DeviceApiRepository extends BaseModel {
    @NotNull
    public final Flowable<ApiResponseWithJava<String>> changeDevicePropBatch(@NotNull Map<String, ? extends Object> map) {
        final class ChangeDevicePropSubscriber extends Lambda<Unit> implements Function1<FlowableEmitter<ApiResponseWithJava<String>>, Unit> {

            ChangeDevicePropSubscriber() {
                super(1);
            }

            @Override
            public Unit invoke(FlowableEmitter<ApiResponseWithJava<String>> it) {
                fetch(it);
                return Unit.INSTANCE;
            }

            public final void fetch(@NotNull final FlowableEmitter<ApiResponseWithJava<String>> it) {
                new NetworkResource<String, String>(it) {

                    @Override
                    @NotNull
                    public io.reactivex.Single<ApiResponseWithJava<String>> getRemoteData() {
                        // The cast changes only the compile-time type, so the same map object the
                        // caller passed is what the API receives.
                        return ApiServiceProvider.provide(DeviceApiRepository.this, DeviceApi.class).changeDevicePropBatch((Map<String, Object>) map);
                    }

                    @Override
                    @NotNull
                    public String processResponse(@NotNull String str) {
                        return str;
                    }
                };
            }
        }
        return createFlowable(new ChangeDevicePropSubscriber());
    }
}
