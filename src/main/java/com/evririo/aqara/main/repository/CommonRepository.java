/*
 * Exposes three remote calls on MainApi as Flowables of ApiResponseWithJava, each built the same
 * way. Each method passes createFlowable a Function1 whose invoke casts its argument to a
 * FlowableEmitter and hands it to a new NetworkResource. That resource's getRemoteData resolves
 * MainApi through ApiServiceProvider with this repository and returns the Single for the request,
 * and processResponse passes the result through unchanged. The anonymous classes capture the
 * caller's params by reference and use them when getRemoteData runs.
 */
package com.evririo.aqara.main.repository;

import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.evririo.aqara.main.bean.CommonLangBean;
import com.evririo.aqara.main.entity.ServiceOrderListEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import javax.inject.Singleton;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import app.view.cache.MainApi;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

@Singleton
public final class CommonRepository extends BaseModel {

    public CommonRepository() {
    }


    @NotNull
    public final Flowable<ApiResponseWithJava<String>> processServiceAuth(@NotNull HashMap<String, Serializable> params) {
        // Function1 is used raw, so invoke receives an Object and must cast it; the unchecked cast
        // fails at runtime if anything other than a FlowableEmitter is passed.
        return createFlowable(new Function1() {
            public void emit(@NotNull FlowableEmitter<ApiResponseWithJava<String>> it) {
                new NetworkResource<String, String>(it) {
                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<String>> getRemoteData() {
                        // MainApi is looked up on every getRemoteData call rather than stored in a
                        // field.
                        MainApi api = ApiServiceProvider.provide(CommonRepository.this, MainApi.class);
                        return api.process(params);
                    }

                    @Override
                    @NotNull
                    public String processResponse(@NotNull String result) {
                        // The payload is returned as is, and any change to the response body would
                        // be made here.
                        return result;
                    }
                };
            }

            @Override
            public Object invoke(Object o) {
                emit((FlowableEmitter) o);
                // Returning Unit.INSTANCE meets Kotlin's Function1 contract for a function with no
                // useful result.
                return Unit.INSTANCE;
            }
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<ServiceOrderListEntity>> requireServiceProviderAuth(@NotNull HashMap<String, Serializable> params) {
        return createFlowable(new Function1() {
            public void emit(@NotNull FlowableEmitter<ApiResponseWithJava<ServiceOrderListEntity>> it) {
                new NetworkResource<ServiceOrderListEntity, ServiceOrderListEntity>(it) {
                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<ServiceOrderListEntity>> getRemoteData() {
                        MainApi api = ApiServiceProvider.provide(CommonRepository.this, MainApi.class);
                        // The operation list reply is typed as ServiceOrderListEntity, including
                        // its separate count.
                        return api.queryOperationList(params);
                    }

                    @Override
                    @NotNull
                    public ServiceOrderListEntity processResponse(@NotNull ServiceOrderListEntity result) {
                        return result;
                    }
                };
            }

            @Override
            public Object invoke(Object o) {
                emit((FlowableEmitter) o);
                return Unit.INSTANCE;
            }
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<DevicePrivacyEntity>> requireDevicePrivacyInfo(@NotNull List<CommonLangBean> params) {
        return createFlowable(new Function1() {
            public void emit(@NotNull FlowableEmitter<ApiResponseWithJava<DevicePrivacyEntity>> it) {
                new NetworkResource<DevicePrivacyEntity, DevicePrivacyEntity>(it) {
                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<DevicePrivacyEntity>> getRemoteData() {
                        MainApi api = ApiServiceProvider.provide(CommonRepository.this, MainApi.class);
                        // The list of CommonLangBean is sent as the request argument, and the
                        // reply is typed as DevicePrivacyEntity.
                        return api.queryLanguage(params);
                    }

                    @Override
                    @NotNull
                    public DevicePrivacyEntity processResponse(@NotNull DevicePrivacyEntity result) {
                        return result;
                    }
                };
            }

            @Override
            public Object invoke(Object o) {
                emit((FlowableEmitter) o);
                return Unit.INSTANCE;
            }
        });
    }
}
