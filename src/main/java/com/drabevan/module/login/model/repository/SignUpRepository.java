/*
 * Sends the sign-up request: a Flowable from createFlowable hands its emitter to a
 * NetworkResource, which fetches the server's String answer and passes it through. Unlike sign-in,
 * no session is stored here.
 */
package com.drabevan.module.login.model.repository;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.module.login.model.entity.body.SignUpBody;

import app.common.module.login.model.api.ApiService;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Description : 注册
 */
public final class SignUpRepository extends BaseModel {

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> signUp(@NotNull final SignUpBody signUpBody) {
        // The function runs with the emitter that the NetworkResource below emits through.
        return createFlowable(new Function1<FlowableEmitter<ApiResponseWithJava<String>>, Unit>() {
            @Override
            public Unit invoke(FlowableEmitter<ApiResponseWithJava<String>> it) {
                new NetworkResource<String, String>(it) {
                    @NotNull
                    @Override
                    public Single<ApiResponseWithJava<String>> getRemoteData() {
                        // The service is looked up only when remote data is asked for, with this
                        // repository passed to the provider.
                        return ApiServiceProvider.provide(SignUpRepository.this, ApiService.class).signUp(signUpBody);
                    }

                    @NotNull
                    @Override
                    public String processResponse(@NotNull String result) {
                        // The server's string goes out unchanged, and nothing is kept from it.
                        return result;
                    }
                };
                return Unit.INSTANCE;
            }
        });
    }
}
