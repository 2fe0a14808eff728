/*
 * Runs the sign-in and account-binding requests of the login screens. Each public method hands a
 * deferred ApiService call to fetch, which wraps it in a NetworkResource fed by the Flowable's
 * emitter. Every answer whose result is a SignInResult is stored in the shared static signedIn, so
 * the latest sign-in replaces the one before. The two WeChat calls get no server envelope, so
 * their raw answers are wrapped as successes before they join the same path.
 */
package com.drabevan.module.login.model.repository;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.module.login.model.entity.body.BindWithCodeBody;
import com.drabevan.module.login.model.entity.body.SignInWithCodeBody;
import com.drabevan.module.login.model.entity.body.SignInWithPwdBody;
import com.drabevan.module.login.model.entity.body.SignInWithWeChatBody;
import com.drabevan.module.login.model.entity.result.SignInResult;
import com.drabevan.module.login.model.entity.result.WeChatUserResult;

import app.common.module.login.model.api.ApiService;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Description : 登录 (password, verification code, WeChat) and binding a third-party account
 */
public final class SignInRepository extends BaseModel {

    /**
     * The last sign-in's answer (the session): the sign-in pages set its account, then report
     * "go_main", whose handler ("/api/goLogin", LoginRouteService) keeps it as the signed-in user.
     */
    public static volatile SignInResult signedIn;

    @NotNull
    public final Flowable<ApiResponseWithJava<SignInResult>> signInWithPwd(@NotNull final SignInWithPwdBody body) {
        return fetch(() -> api().signInWithPwd(body));
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<SignInResult>> signInWithCode(@NotNull final SignInWithCodeBody body) {
        return fetch(() -> api().signInWithCode(body));
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<SignInResult>> signInWithWeChat(@NotNull final SignInWithWeChatBody body) {
        return fetch(() -> api().signInWithWeChat(body));
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<SignInResult>> weChatBindAndLogin(@NotNull final BindWithCodeBody body) {
        return fetch(() -> api().weChatBindAndLogin(body));
    }

    /**
     * The result is a String, so binding never changes signedIn.
     */
    @NotNull
    public final Flowable<ApiResponseWithJava<String>> bindThirdPart(@NotNull final SignInWithWeChatBody body) {
        return fetch(() -> api().bindThirdPart(body));
    }

    /**
     * WeChat's code exchange; its answer has no envelope of the app's server, so a received answer
     * counts as a success.
     */
    @NotNull
    public final Flowable<ApiResponseWithJava<WeChatUserResult>> getWeChatAccessToken(@NotNull final String code, @NotNull final String appId, @NotNull final String secret) {
        // The wrapped result is a WeChatUserResult, not a SignInResult, so these exchanges leave
        // signedIn as it was.
        return fetch(() -> api().getWeChatAccessToken(code, appId, secret).map(it -> ApiResponseWithJava.success("", "", it)));
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<WeChatUserResult>> getWeChatUserInfo(@NotNull final String accessToken, @NotNull final String openId) {
        return fetch(() -> api().getWeChatUserInfo(accessToken, openId).map(it -> ApiResponseWithJava.success("", "", it)));
    }

    /**
     * The service is looked up on each call, with this repository passed to the provider.
     */
    private ApiService api() {
        return ApiServiceProvider.provide(SignInRepository.this, ApiService.class);
    }

    /**
     * The Function0 delays building the Single until getRemoteData asks for it, so no request
     * object exists before the NetworkResource is created with the emitter.
     */
    private <T> Flowable<ApiResponseWithJava<T>> fetch(final Function0<Single<ApiResponseWithJava<T>>> remote) {
        return createFlowable(new Function1<FlowableEmitter<ApiResponseWithJava<T>>, Unit>() {
            @Override
            public Unit invoke(FlowableEmitter<ApiResponseWithJava<T>> it) {
                // The object is not kept anywhere else; only the emitter it is given ties it to
                // the returned Flowable.
                new NetworkResource<T, T>(it) {
                    @NotNull
                    @Override
                    public Single<ApiResponseWithJava<T>> getRemoteData() {
                        return remote.invoke();
                    }

                    @Override
                    public T processResponse(T result) {
                        // T is erased at run time, so the instanceof test picks the sign-in
                        // answers: signInWithPwd, signInWithCode, signInWithWeChat and
                        // weChatBindAndLogin. A null result fails the test and leaves signedIn
                        // unchanged.
                        if (result instanceof SignInResult) {
                            // Each new sign-in overwrites the last one. Being volatile, the new
                            // reference is seen by other threads.
                            signedIn = (SignInResult) result;
                        }
                        return result;
                    }
                };
                // Kotlin's Function1 must return a value to Java callers, so Unit.INSTANCE stands
                // for "no result".
                return Unit.INSTANCE;
            }
        });
    }
}
