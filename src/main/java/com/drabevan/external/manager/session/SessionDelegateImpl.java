package com.drabevan.external.manager.session;

import android.app.Application;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0010\u000b\n\u0002\b\t\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0011\u001a\u00020\u0012H\u0016J\n\u0010\u0013\u001a\u0004\u0018\u00010\u0006H\u0016J\n\u0010\u0014\u001a\u0004\u0018\u00010\bH\u0016J\n\u0010\u0015\u001a\u0004\u0018\u00010\nH\u0016J\n\u0010\u0016\u001a\u0004\u0018\u00010\u0010H\u0016J\n\u0010\u0017\u001a\u0004\u0018\u00010\u000eH\u0016J\b\u0010\u0018\u001a\u00020\u0019H\u0016J\u0010\u0010\u001a\u001a\u00020\u00122\u0006\u0010\u001b\u001a\u00020\u0006H\u0016J\u0010\u0010\u001c\u001a\u00020\u00122\u0006\u0010\u001b\u001a\u00020\bH\u0016J\u0010\u0010\u001d\u001a\u00020\u00122\u0006\u0010\u001b\u001a\u00020\nH\u0016J\u0010\u0010\u001e\u001a\u00020\u00122\u0006\u0010\u001f\u001a\u00020\u0010H\u0016J\u0010\u0010 \u001a\u00020\u00122\u0006\u0010!\u001a\u00020\u000eH\u0016R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\""}, d2 = {"Lcom/drabevan/external/manager/session/SessionDelegateImpl;", "Lcom/drabevan/external/manager/session/ISessionDelegate;", "mSessionConfig", "Lcom/drabevan/external/manager/session/SessionConfig;", "(Lcom/drabevan/external/manager/session/SessionConfig;)V", "mAppConfig", "Lcom/drabevan/external/manager/session/ISessionAppConfig;", "mClientIdConfig", "Lcom/drabevan/external/manager/session/ISessionPushIdConfig;", "mScreenViewConfig", "Lcom/drabevan/external/manager/session/ISessionScreenView;", "mSharedPreferences", "Landroid/content/SharedPreferences;", "mTokenConfig", "Lcom/drabevan/external/manager/session/ISessionTokenConfig;", "mUserInfo", "Lcom/drabevan/external/manager/session/ISessionUserInfo;", "clear", "", "getAppConfig", "getClientConfig", "getScreenViewConfig", "getUser", "getUserToken", "isLogin", "", "setAppConfig", "config", "setClientConfig", "setScreenViewConfig", "setUser", "user", "setUserToken", "token", "external-core_release"}, k = 1, mv = {1, 4, 1})
public final class SessionDelegateImpl implements ISessionDelegate {
    public ISessionAppConfig mAppConfig;
    public ISessionPushIdConfig mClientIdConfig;
    public ISessionScreenView mScreenViewConfig;
    public final SessionConfig mSessionConfig;
    public SharedPreferences mSharedPreferences;
    public ISessionTokenConfig mTokenConfig;
    public ISessionUserInfo mUserInfo;

    public SessionDelegateImpl(@NotNull SessionConfig mSessionConfig) {
        Intrinsics.checkNotNullParameter(mSessionConfig, "mSessionConfig");
        this.mSessionConfig = mSessionConfig;
        Application application = this.mSessionConfig.getApplication();
        if (application != null) {
            String configName = this.mSessionConfig.getConfigName();
            this.mSharedPreferences = application.getSharedPreferences(configName == null ? application.getPackageName() + ".session" : configName, 0);
        }
    }

    @Override
    public void clear() {
        this.mUserInfo = null;
        this.mTokenConfig = null;
        SharedPreferences sharedPreferences = this.mSharedPreferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().clear().apply();
        }
    }

    @Override
    @Nullable
    public ISessionAppConfig getAppConfig() {
        return this.mAppConfig;
    }

    @Override
    @Nullable
    public ISessionPushIdConfig getClientConfig() {
        return this.mClientIdConfig;
    }

    @Override
    @Nullable
    public ISessionScreenView getScreenViewConfig() {
        return this.mScreenViewConfig;
    }

    @Override
    @Nullable
    public ISessionUserInfo getUser() {
        return this.mUserInfo;
    }

    @Override
    @Nullable
    public ISessionTokenConfig getUserToken() {
        return this.mTokenConfig;
    }

    @Override
    public boolean isLogin() {
        return getUser() != null;
    }

    @Override
    public void setAppConfig(@NotNull ISessionAppConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        this.mAppConfig = config;
    }

    @Override
    public void setClientConfig(@NotNull ISessionPushIdConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        this.mClientIdConfig = config;
    }

    @Override
    public void setScreenViewConfig(@NotNull ISessionScreenView config) {
        Intrinsics.checkNotNullParameter(config, "config");
        this.mScreenViewConfig = config;
    }

    @Override
    public void setUser(@NotNull ISessionUserInfo user) {
        Intrinsics.checkNotNullParameter(user, "user");
        this.mUserInfo = user;
    }

    @Override
    public void setUserToken(@NotNull ISessionTokenConfig token) {
        Intrinsics.checkNotNullParameter(token, "token");
        this.mTokenConfig = token;
    }
}
