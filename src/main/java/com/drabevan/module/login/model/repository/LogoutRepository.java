package com.drabevan.module.login.model.repository;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.common.service.account.IAccount;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.module.login.model.entity.body.AccountLogoutBody;
import com.drabevan.module.login.model.entity.body.LogoutBody;

import app.common.framework.base.http.ApiServiceProvider;
import app.common.module.login.model.api.ApiService;

import org.jetbrains.annotations.NotNull;

import s.a.l_2;
import s.a.n_2;

import v.b3.w.k0;
import v.i3.b0_2;
import v.j2;

/**
 * Description : 退出登陆
 */
public final class LogoutRepository extends BaseModel {

    @NotNull
    public final l_2<ApiResponseWithJava<String>> logout(@NotNull final LogoutBody body) {
        k0.f(body, "body");
        boolean blank = b0_2.a((CharSequence) body.getUserId()) && b0_2.a((CharSequence) body.getClientId());
        if (blank) {
            // Thrown right away at call time, before any flowable is built, so callers see it
            // without subscribing.
            throw new IllegalArgumentException("user id or user account is blank".toString());
        }
        return createFlowable(new LogoutOnSubscribe(body));
    }

    @NotNull
    public final l_2<ApiResponseWithJava<String>> accountLogout(@NotNull final AccountLogoutBody body) {
        k0.f(body, "body");
        return createFlowable(new AccountLogoutOnSubscribe(body));
    }

    final class LogoutOnSubscribe implements v.b3.v.l_2 {

        final  LogoutBody logoutBody;

        LogoutOnSubscribe(LogoutBody logoutBody) {
            this.logoutBody = logoutBody;
        }

        public void subscribe(@NotNull n_2<ApiResponseWithJava<String>> subscriber) {
            k0.f(subscriber, "it");
            NetworkResource<String, String> networkResource = new NetworkResource<String, String>(subscriber) {
                @NotNull
                @Override
                public String processResponse(@NotNull String result) {
                    k0.f(result, "result");
                    // Local logout hooks run only after the server call succeeds, inside response
                    // processing; a failed request leaves the local session untouched.
                    Object obj = ARouter.getInstance().build("/account/IAccount").navigation();
                    // If the account service is not registered or is of another type, the result
                    // is still returned and the local logout is skipped.
                    if (obj != null && (obj instanceof IAccount)) {
                        ((IAccount) obj).onLogout();
                    }
                    return result;
                }

                @Override
                @NotNull
                public s.a.k0<ApiResponseWithJava<String>> getRemoteData() {
                    ApiService service = ApiServiceProvider.provideService(LogoutRepository.this, ApiService.class);
                    return service.logout(logoutBody);
                }
            };
        }

        @Override
        public Object invoke(Object o) {
            subscribe((n_2) o);
            return j2.a;
        }
    }

    final class AccountLogoutOnSubscribe implements v.b3.v.l_2 {

        private final AccountLogoutBody body;

        AccountLogoutOnSubscribe(AccountLogoutBody body) {
            this.body = body;
        }

        public void subscribe(@NotNull n_2<ApiResponseWithJava<String>> flowableEmitter) {
            k0.f(flowableEmitter, "it");
            NetworkResource<String, String> networkResource = new NetworkResource<String, String>(flowableEmitter) {
                @NotNull
                @Override
                public s.a.k0<ApiResponseWithJava<String>> getRemoteData() {
                    ApiService service = ApiServiceProvider.provideService(LogoutRepository.this, ApiService.class);
                    return service.accountLogout(body);
                }

                @NotNull
                @Override
                public String processResponse(@NotNull String result) {
                    k0.f(result, "result");
                    return result;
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
