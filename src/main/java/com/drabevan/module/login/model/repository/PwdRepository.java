package com.drabevan.module.login.model.repository;

import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.external.utils.RSA;
import com.drabevan.module.login.model.entity.body.NewPwdBody;
import com.drabevan.module.login.model.entity.body.ResetPwdBody;

import app.common.framework.base.http.ApiServiceProvider;

import org.jetbrains.annotations.NotNull;

import s.a.l_2;
import s.a.n_2;

import v.b3.w.k0;
import v.j2;

/**
 * Description : 修改账号密码
 */
public final class PwdRepository extends BaseModel {

    @NotNull
    public final l_2<ApiResponseWithJava<String>> setPwd(@NotNull final NewPwdBody newPwdBody) {
        k0.f(newPwdBody, "newPwdBody");
        return createFlowable(new SetPwdOnSubscribe(newPwdBody));
    }

    @NotNull
    public final l_2<ApiResponseWithJava<String>> resetPwd(@NotNull final ResetPwdBody resetPwdBody) {
        k0.f(resetPwdBody, "resetPwdBody");
        return createFlowable(new ResetPwdOnSubscribe(resetPwdBody));
    }

    final class SetPwdOnSubscribe implements v.b3.v.l_2 {
        private final NewPwdBody newPwdBody;

        SetPwdOnSubscribe(NewPwdBody newPwdBody) {
            this.newPwdBody = newPwdBody;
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
                    try {
                        // A null password is sent as is, without encryption.
                        String password = newPwdBody.getPassword();
                        if (password != null) {
                            String it = password;
                            // Encrypts in place: the body now holds the cipher text, so
                            // subscribing again with the same body would encrypt it twice.
                            String passwordEncrypt = RSA.encrypt(it);
                            newPwdBody.setPassword(passwordEncrypt);
                        }
                        return ApiServiceProvider.provideService(PwdRepository.this, app.common.module.login.model.api.ApiService.class)
                                .setPwd(newPwdBody);
                    } catch (Throwable thrown) {
                        // Any error from encryption or building the request goes up unchanged,
                        // checked ones included, instead of being wrapped.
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
            subscribe((n_2) o);
            return j2.a;
        }
    }

    final class ResetPwdOnSubscribe implements v.b3.v.l_2 {
        private final ResetPwdBody resetPwdBody;

        ResetPwdOnSubscribe(ResetPwdBody resetPwdBody) {
            this.resetPwdBody = resetPwdBody;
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
                    return ApiServiceProvider.provideService(PwdRepository.this, app.common.module.login.model.api.ApiService.class)
                            .resetPwd(resetPwdBody);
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
