/*
 * Logs a user out through two remote endpoints, each wrapped in a Flowable from
 * BaseModel.createFlowable. Each public method wraps its body in a Function1 subscriber whose
 * invoke builds a NetworkResource on the emitter; getRemoteData gets ApiService through
 * ApiServiceProvider and makes the call. Only the plain logout path also tells the account service
 * found through ARouter that the user has logged out, and it checks its ids before any Flowable is
 * made.
 */
package com.drabevan.module.login.model.repository;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.common.service.account.IAccount;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.module.login.model.entity.body.AccountLogoutBody;
import com.drabevan.module.login.model.entity.body.LogoutBody;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import app.common.module.login.model.api.ApiService;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

/**
 * Description : 退出登陆
 */
public final class LogoutRepository extends BaseModel {

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> logout(@NotNull final LogoutBody body) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        // The call fails fast only when both ids are blank: a blank user id with a client id of
        // "c1" still goes ahead. The exception is thrown at once to the caller, not emitted
        // through the Flowable.
        boolean blank = StringsKt.isBlank(body.getUserId()) && StringsKt.isBlank(body.getClientId());
        if (blank) {
            throw new IllegalArgumentException("user id or user account is blank".toString());
        }
        return createFlowable(new LogoutOnSubscribe(body));
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> accountLogout(@NotNull final AccountLogoutBody body) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        return createFlowable(new AccountLogoutOnSubscribe(body));
    }

    /**
     * Holds the LogoutBody until createFlowable calls invoke with its emitter; the same body is
     * sent on every subscription.
     */
    final class LogoutOnSubscribe implements kotlin.jvm.functions.Function1 {

        final  LogoutBody logoutBody;

        LogoutOnSubscribe(LogoutBody logoutBody) {
            this.logoutBody = logoutBody;
        }

        public void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<String>> subscriber) {
            Intrinsics.checkParameterIsNotNull(subscriber, "it");
            NetworkResource<String, String> networkResource = new NetworkResource<String, String>(subscriber) {
                @NotNull
                @Override
                public String processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    // When the response is processed, the IAccount service is looked up by route
                    // path and its onLogout is called; if nothing is registered at that path, or
                    // the object is not an IAccount, the step is skipped and the result is still
                    // returned.
                    Object accountService = ARouter.getInstance().build("/account/IAccount").navigation();
                    if (accountService != null && (accountService instanceof IAccount)) {
                        ((IAccount) accountService).onLogout();
                    }
                    return result;
                }

                @Override
                @NotNull
                public io.reactivex.Single<ApiResponseWithJava<String>> getRemoteData() {
                    ApiService service = ApiServiceProvider.provide(LogoutRepository.this, ApiService.class);
                    return service.logout(logoutBody);
                }
            };
        }

        /**
         * Casts the argument to a FlowableEmitter for subscribe and returns Unit to meet the
         * Function1 contract.
         */
        @Override
        public Object invoke(Object o) {
            subscribe((FlowableEmitter) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Unlike the plain logout, this path checks no ids, and its processResponse only returns the
     * result, without telling the account service.
     */
    final class AccountLogoutOnSubscribe implements kotlin.jvm.functions.Function1 {

        private final AccountLogoutBody body;

        AccountLogoutOnSubscribe(AccountLogoutBody body) {
            this.body = body;
        }

        public void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<String>> flowableEmitter) {
            Intrinsics.checkParameterIsNotNull(flowableEmitter, "it");
            NetworkResource<String, String> networkResource = new NetworkResource<String, String>(flowableEmitter) {
                @NotNull
                @Override
                public io.reactivex.Single<ApiResponseWithJava<String>> getRemoteData() {
                    ApiService service = ApiServiceProvider.provide(LogoutRepository.this, ApiService.class);
                    return service.accountLogout(body);
                }

                @NotNull
                @Override
                public String processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    return result;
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
