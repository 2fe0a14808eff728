/*
 * Sets a new account password or resets one through remote endpoints, each wrapped in a Flowable
 * from BaseModel.createFlowable. Each public method wraps its body in a Function1 subscriber whose
 * invoke builds a NetworkResource on the emitter. getRemoteData obtains ApiService through
 * ApiServiceProvider and makes the request, and processResponse returns the string result
 * unchanged. Only the set-password path RSA-encrypts the password before sending; the reset body
 * goes out as given.
 */
package com.drabevan.module.login.model.repository;

import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import app.device.util2.RsaEncryptor;
import com.drabevan.module.login.model.entity.body.NewPwdBody;
import com.drabevan.module.login.model.entity.body.ResetPwdBody;

import com.drabevan.arms.base.provider.ApiServiceProvider;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Description : 修改账号密码
 */
public final class PwdRepository extends BaseModel {

    /**
     * The password is not encrypted here but in getRemoteData, once a subscriber triggers the
     * request through SetPwdOnSubscribe.
     */
    @NotNull
    public final Flowable<ApiResponseWithJava<String>> setPwd(@NotNull final NewPwdBody newPwdBody) {
        Intrinsics.checkParameterIsNotNull(newPwdBody, "newPwdBody");
        return createFlowable(new SetPwdOnSubscribe(newPwdBody));
    }

    /**
     * The reset body is passed through without encryption or other changes.
     */
    @NotNull
    public final Flowable<ApiResponseWithJava<String>> resetPwd(@NotNull final ResetPwdBody resetPwdBody) {
        Intrinsics.checkParameterIsNotNull(resetPwdBody, "resetPwdBody");
        return createFlowable(new ResetPwdOnSubscribe(resetPwdBody));
    }

    /**
     * Holds the caller's NewPwdBody, which stays unchanged because every subscription builds its
     * own encrypted copy.
     */
    final class SetPwdOnSubscribe implements kotlin.jvm.functions.Function1 {
        private final NewPwdBody newPwdBody;

        SetPwdOnSubscribe(NewPwdBody newPwdBody) {
            this.newPwdBody = newPwdBody;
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
                    try {
                        NewPwdBody body = newPwdBody;
                        String password = newPwdBody.getPassword();
                        // With a null password no copy is made, and the original body, with its
                        // null password, is sent as it is.
                        if (password != null) {
                            String it = password;
                            // The encrypted password goes in a copy: the caller's body keeps the
                            // plain one, so subscribing again with the same body encrypts it once.
                            String passwordEncrypt = RsaEncryptor.INSTANCE.encrypt(it);
                            // The copy keeps the account, country code and auth code from the
                            // original; only the password field holds the encrypted value.
                            body = new NewPwdBody(newPwdBody.getAccount(), newPwdBody.getCountryCode(), passwordEncrypt, newPwdBody.getAuthCode());
                        }
                        return ApiServiceProvider.provide(PwdRepository.this, app.common.module.login.model.api.ApiService.class)
                                .setPwd(body);
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                // Passes checked exceptions from the encryption on without declaring them
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
        }

        @Override
        public Object invoke(Object o) {
            subscribe((FlowableEmitter) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Holds the ResetPwdBody and sends it as it is to the resetPwd endpoint on each subscription.
     */
    final class ResetPwdOnSubscribe implements kotlin.jvm.functions.Function1 {
        private final ResetPwdBody resetPwdBody;

        ResetPwdOnSubscribe(ResetPwdBody resetPwdBody) {
            this.resetPwdBody = resetPwdBody;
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
                    // No password processing happens on this path, unlike setPwd, so the body's
                    // fields reach the service exactly as the caller built them.
                    return ApiServiceProvider.provide(PwdRepository.this, app.common.module.login.model.api.ApiService.class)
                            .resetPwd(resetPwdBody);
                }
            };
        }

        /**
         * Casts the argument to a FlowableEmitter for subscribe and returns Unit, as Function1
         * requires.
         */
        @Override
        public Object invoke(Object o) {
            subscribe((FlowableEmitter) o);
            return Unit.INSTANCE;
        }
    }
}
