/*
 * Requests and verifies login captcha codes over the network, and clears the cached captcha
 * entries in preferences. Each request method wraps its body in a Function1 subscriber and passes
 * it to createFlowable from BaseModel. The subscriber's invoke receives a FlowableEmitter and
 * builds a NetworkResource on it, whose getRemoteData makes the ApiService call and whose
 * processResponse returns the string result unchanged. Both request paths send an empty country
 * code for email accounts and skip the default failure handling for code 811.
 */
package com.drabevan.module.login.model.repository;

import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.external.utils.prefer.Prefer;
import com.drabevan.module.login.model.entity.body.CheckCaptchaBody;
import com.drabevan.module.login.model.entity.body.GetCaptchaBody;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import app.common.module.login.model.api.ApiService;
import app.login.validate.AccountTypeUtils;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Description : 获取验证码
 */
public final class CaptchaRepository extends BaseModel {

    /**
     * The request is not sent here: the returned Flowable runs GetCaptchaOnSubscribe with its
     * emitter, so the body is read, and possibly changed, later.
     */
    @NotNull
    public final Flowable<ApiResponseWithJava<String>> getCaptcha(@NotNull final GetCaptchaBody body) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        return createFlowable(new GetCaptchaOnSubscribe(body));
    }

    /**
     * Removes two keys from the "captcha" preference group so that the cached account and phone do
     * not carry over to the next captcha request.
     */
    public final void removeCaptchaCache() {
        Prefer.INSTANCE.remove("lastAccount", "captcha");
        Prefer.INSTANCE.remove("lastPhone", "captcha");
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> checkCaptcha(@NotNull final CheckCaptchaBody checkCaptchaBody) {
        Intrinsics.checkParameterIsNotNull(checkCaptchaBody, "checkCaptchaBody");
        return createFlowable(new CheckCaptchaOnSubscribe(checkCaptchaBody));
    }

    /**
     * Holds the body until createFlowable calls invoke, then sends it through a NetworkResource
     * bound to the emitter it was given.
     */
    final class GetCaptchaOnSubscribe implements kotlin.jvm.functions.Function1 {
        private final GetCaptchaBody body;

        GetCaptchaOnSubscribe(GetCaptchaBody body) {
            this.body = body;
        }

        public void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<String>> flowableEmitter) {
            Intrinsics.checkParameterIsNotNull(flowableEmitter, "it");
            // The NetworkResource is made with the emitter and is not stored; processResponse
            // passes the raw string result through as the emitted value.
            NetworkResource<String, String> networkResource = new NetworkResource<String, String>(flowableEmitter) {

                @NotNull
                @Override
                public String processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    return result;
                }

                @Override
                @NotNull
                public io.reactivex.Single<ApiResponseWithJava<String>> getRemoteData() {
                    // For an email account the country code is blanked on the caller's own body
                    // before the request, so that object keeps the empty code afterwards.
                    boolean b = AccountTypeUtils.isEmailAddress(body.getAccount());
                    if (b) {
                        body.setCountryCode("");
                    }
                    return ApiServiceProvider.provide(CaptchaRepository.this, ApiService.class).getCaptcha(body);
                }

                @Override
                public void onFetchFailed(@org.jetbrains.annotations.Nullable String msg, @org.jetbrains.annotations.Nullable Integer code) {
                    // A null code, or any code other than 811, goes to the base handling; for 811
                    // the method returns without calling it, so the base failure handling does not
                    // run for that code.
                    if (code == null || code != 811) {
                        super.onFetchFailed(msg, code);
                        return;
                    }

                }
            };
        }

        /**
         * Bridges the Kotlin Function1 contract: the argument is cast to a FlowableEmitter and
         * Unit is returned, since only the side effects of subscribe matter.
         */
        @Override
        public Object invoke(Object o) {
            subscribe((FlowableEmitter) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Works like GetCaptchaOnSubscribe, with the same email and 811 handling, but sends a
     * CheckCaptchaBody to the checkCaptcha endpoint.
     */
    final class CheckCaptchaOnSubscribe implements kotlin.jvm.functions.Function1 {
        private final CheckCaptchaBody checkCaptchaBody;

        CheckCaptchaOnSubscribe(CheckCaptchaBody checkCaptchaBody) {
            this.checkCaptchaBody = checkCaptchaBody;
        }

        public void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<String>> flowableEmitter) {
            Intrinsics.checkParameterIsNotNull(flowableEmitter, "it");
            NetworkResource<String, String> networkResource = new NetworkResource<String, String>(flowableEmitter) {

                @NotNull
                @Override
                public String processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    return result;
                }

                @Override
                @NotNull
                public io.reactivex.Single<ApiResponseWithJava<String>> getRemoteData() {
                    // As for a captcha request, an email account has its country code blanked on
                    // the caller's body before sending.
                    boolean b = AccountTypeUtils.isEmailAddress(checkCaptchaBody.getAccount());
                    if (b) {
                        checkCaptchaBody.setCountryCode("");
                    }
                    return ApiServiceProvider.provide(CaptchaRepository.this, ApiService.class).checkCaptcha(checkCaptchaBody);
                }

                @Override
                public void onFetchFailed(@org.jetbrains.annotations.Nullable String msg, @org.jetbrains.annotations.Nullable Integer code) {
                    // Failure code 811 skips the base handling here as well; null and every other
                    // code still go to it.
                    if (code == null || code != 811) {
                        super.onFetchFailed(msg, code);
                        return;
                    }

                }
            };
        }

        @Override
        public Object invoke(Object o) {
            subscribe((FlowableEmitter) o);
            return Unit.INSTANCE;
        }
    }
}
