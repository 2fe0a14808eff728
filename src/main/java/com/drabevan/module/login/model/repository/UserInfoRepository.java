/*
 * Wraps three login ApiService calls as Flowables: the signed-in user, whether an account has
 * signed up, and unbinding an account. Each public method hands fetch a lambda, so the service
 * call is built only when createFlowable runs the emitter block. There a NetworkResource is given
 * the emitter, takes its Single from getRemoteData and passes results through processResponse
 * unchanged.
 */
package com.drabevan.module.login.model.repository;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.module.account.model.entity.UserInfo;
import com.drabevan.module.login.model.entity.body.CheckUserSignUpBody;
import com.drabevan.module.login.model.entity.body.UnBindUserBody;
import com.drabevan.module.login.model.entity.result.SignInResult;

import app.common.module.login.model.api.ApiService;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Description : 用户信息 (the signed-in user, whether an account signed up, unbinding an account)
 */
public final class UserInfoRepository extends BaseModel {

    @NotNull
    public final Flowable<ApiResponseWithJava<UserInfo>> queryUserInfo() {
        return fetch(() -> api().queryUserInfo());
    }

    /**
     * The answer's isSignUp is 1 when the account has signed up.
     */
    @NotNull
    public final Flowable<ApiResponseWithJava<SignInResult>> checkUserSignUp(@NotNull final CheckUserSignUpBody body) {
        return fetch(() -> api().checkUserSignUp(body));
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> unBindUser(@NotNull final UnBindUserBody body) {
        return fetch(() -> api().unBindUser(body));
    }

    private ApiService api() {
        // The service is looked up through ApiServiceProvider on every call, with this repository
        // passed as the owner.
        return ApiServiceProvider.provide(UserInfoRepository.this, ApiService.class);
    }

    /**
     * Both NetworkResource type parameters are T, so the data type of the server's answer and the
     * emitted type are the same.
     */
    private <T> Flowable<ApiResponseWithJava<T>> fetch(final Function0<Single<ApiResponseWithJava<T>>> remote) {
        return createFlowable(new Function1<FlowableEmitter<ApiResponseWithJava<T>>, Unit>() {
            @Override
            public Unit invoke(FlowableEmitter<ApiResponseWithJava<T>> it) {
                // The new instance is neither stored nor called on here; the emitter handed to its
                // constructor is its only link to the Flowable.
                new NetworkResource<T, T>(it) {
                    @NotNull
                    @Override
                    public Single<ApiResponseWithJava<T>> getRemoteData() {
                        return remote.invoke();
                    }

                    @Override
                    public T processResponse(T result) {
                        // Identity mapping: subscribers get the response data as the server sent
                        // it.
                        return result;
                    }
                };
                // Unit is returned because the block is a Kotlin Function1 implemented from Java.
                return Unit.INSTANCE;
            }
        });
    }
}
