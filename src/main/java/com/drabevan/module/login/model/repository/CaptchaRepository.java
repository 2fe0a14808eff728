package com.drabevan.module.login.model.repository;

import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.external.utils.prefer.Prefer;
import com.drabevan.module.login.model.entity.body.CheckCaptchaBody;
import com.drabevan.module.login.model.entity.body.GetCaptchaBody;

import app.common.framework.base.http.ApiServiceProvider;
import app.common.module.login.model.api.ApiService;
import app.login.validate.AccountTypeUtils;

import org.jetbrains.annotations.NotNull;

import s.a.l_2;
import s.a.n_2;

import v.b3.w.k0;
import v.j2;

/**
 * Description : 获取验证码
 */
public final class CaptchaRepository extends BaseModel {

    @NotNull
    public final l_2<ApiResponseWithJava<String>> getCaptcha(@NotNull final GetCaptchaBody body) {
        k0.f(body, "body");
        return createFlowable(new GetCaptchaOnSubscribe(body));
    }

    /**
     * Clears both cached captcha entries, the last account and the last phone, from the "captcha"
     * store.
     */
    public final void removeCaptchaCache() {
        Prefer.INSTANCE.remove("lastAccount", "captcha");
        Prefer.INSTANCE.remove("lastPhone", "captcha");
    }

    @NotNull
    public final l_2<ApiResponseWithJava<String>> checkCaptcha(@NotNull final CheckCaptchaBody checkCaptchaBody) {
        k0.f(checkCaptchaBody, "checkCaptchaBody");
        return createFlowable(new CheckCaptchaOnSubscribe(checkCaptchaBody));
    }

    final class GetCaptchaOnSubscribe implements v.b3.v.l_2 {
        private final GetCaptchaBody body;

        GetCaptchaOnSubscribe(GetCaptchaBody body) {
            this.body = body;
        }

        public void subscribe(@NotNull n_2<ApiResponseWithJava<String>> flowableEmitter) {
            k0.f(flowableEmitter, "it");
            NetworkResource<String, String> networkResource = new NetworkResource<String, String>(flowableEmitter) {

                @NotNull
                @Override
                public String processResponse(@NotNull String result) {
                    k0.f(result, "result");
                    return result;
                }

                @Override
                @NotNull
                public s.a.k0<ApiResponseWithJava<String>> getRemoteData() {
                    // Email accounts are sent with an empty country code, so a code left from an
                    // earlier phone entry does not go out with them.
                    boolean b = AccountTypeUtils.isEmailAddress(body.getAccount());
                    if (b) {
                        // This changes the caller's body in place, and the change stays on it
                        // after the request.
                        body.setCountryCode("");
                    }
                    return ApiService.Companion.request(ApiServiceProvider.provideService(CaptchaRepository.this, ApiService.class), body, false, 2, null);
                }

                @Override
                public void onFetchFailed(@org.jetbrains.annotations.Nullable String msg, @org.jetbrains.annotations.Nullable Integer code) {
                    // Code 811 is swallowed here: no failure is passed to the base handler, so the
                    // subscriber gets no error for it. Every other code, or no code, goes through
                    // normally.
                    if (code == null || code != 811) {
                        super.onFetchFailed(msg, code);
                        return;
                    }

                }
            };
        }

        /**
         * Bridges the function-style interface to subscribe; the emitter is passed in unchecked
         * and the unit value returned.
         */
        @Override
        public Object invoke(Object o) {
            subscribe((n_2) o);
            return j2.a;
        }
    }

    final class CheckCaptchaOnSubscribe implements v.b3.v.l_2 {
        private final CheckCaptchaBody checkCaptchaBody;

        CheckCaptchaOnSubscribe(CheckCaptchaBody checkCaptchaBody) {
            this.checkCaptchaBody = checkCaptchaBody;
        }

        public void subscribe(@NotNull n_2<ApiResponseWithJava<String>> flowableEmitter) {
            k0.f(flowableEmitter, "it");
            NetworkResource<String, String> networkResource = new NetworkResource<String, String>(flowableEmitter) {

                @NotNull
                @Override
                public String processResponse(@NotNull String result) {
                    k0.f(result, "result");
                    return result;
                }

                @Override
                @NotNull
                public s.a.k0<ApiResponseWithJava<String>> getRemoteData() {
                    // Same email rule as sending a captcha: the country code is blanked on the
                    // shared body before the check.
                    boolean b = AccountTypeUtils.isEmailAddress(checkCaptchaBody.getAccount());
                    if (b) {
                        checkCaptchaBody.setCountryCode("");
                    }
                    return ApiService.Companion.checkCaptcha(ApiServiceProvider.provideService(CaptchaRepository.this, ApiService.class), checkCaptchaBody, false, 2, null);
                }

                @Override
                public void onFetchFailed(@org.jetbrains.annotations.Nullable String msg, @org.jetbrains.annotations.Nullable Integer code) {
                    // As with getCaptcha, code 811 is not reported as a failure.
                    if (code == null || code != 811) {
                        super.onFetchFailed(msg, code);
                        return;
                    }

                }
            };
        }

        @Override
        public Object invoke(Object o) {
            subscribe((n_2) o);
            return j2.a;
        }
    }
}
