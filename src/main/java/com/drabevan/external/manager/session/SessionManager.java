package com.drabevan.external.manager.session;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.device.util2.SingletonHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\r\u0018\0 (2\u00020\u0001:\u0002'(B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u0005J\n\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016J\n\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0016J\n\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016J\n\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0016J\n\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0016J\u000e\u0010\u0019\u001a\u00020\r2\u0006\u0010\u001a\u001a\u00020\u0007J\b\u0010\u001b\u001a\u00020\u001cH\u0016J\u0006\u0010\u001d\u001a\u00020\rJ\u0006\u0010\u001e\u001a\u00020\rJ\u000e\u0010\u001f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u0005J\u0010\u0010 \u001a\u00020\r2\u0006\u0010\u001a\u001a\u00020\u0010H\u0016J\u0010\u0010!\u001a\u00020\r2\u0006\u0010\u001a\u001a\u00020\u0012H\u0016J\u0010\u0010\"\u001a\u00020\r2\u0006\u0010\u001a\u001a\u00020\u0014H\u0016J\u0010\u0010#\u001a\u00020\r2\u0006\u0010$\u001a\u00020\u0016H\u0016J\u0010\u0010%\u001a\u00020\r2\u0006\u0010&\u001a\u00020\u0018H\u0016R\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000b\u00a8\u0006)",
   d2 = {"Lcom/drabevan/external/manager/session/SessionManager;", "Lcom/drabevan/external/manager/session/ISessionDelegate;", "()V", "mSessionChangedListeners", "", "Lcom/drabevan/external/manager/session/SessionChangedListener;", "sConfig", "Lcom/drabevan/external/manager/session/SessionConfig;", "getSConfig", "()Lcom/drabevan/external/manager/session/SessionConfig;", "setSConfig", "(Lcom/drabevan/external/manager/session/SessionConfig;)V", "addSessionChangedListener", "", "listener", "getAppConfig", "Lcom/drabevan/external/manager/session/ISessionAppConfig;", "getClientConfig", "Lcom/drabevan/external/manager/session/ISessionPushIdConfig;", "getScreenViewConfig", "Lcom/drabevan/external/manager/session/ISessionScreenView;", "getUser", "Lcom/drabevan/external/manager/session/ISessionUserInfo;", "getUserToken", "Lcom/drabevan/external/manager/session/ISessionTokenConfig;", "init", "config", "isLogin", "", "notifyTokenChanged", "notifyUserInfoChanged", "removeSessionChangedListener", "setAppConfig", "setClientConfig", "setScreenViewConfig", "setUser", "user", "setUserToken", "token", "Builder", "Companion", "external-core_release"},
   k = 1,
   mv = {1, 4, 1}
)
public final class SessionManager implements ISessionDelegate {
   @NotNull
   public static final SessionManager.Companion Companion = new SessionManager.Companion((DefaultConstructorMarker)null);
   public static SessionDelegateImpl mSessionImpl;
   public final List<SessionChangedListener> mSessionChangedListeners = new ArrayList<>();
   @Nullable
   public SessionConfig sConfig;

   public SessionManager() {
   }

   public SessionManager(DefaultConstructorMarker marker) {
      this();
   }

   @Override
   public void clear() {
      ISessionDelegate.DefaultImpls.clear(this);
   }

   public final void addSessionChangedListener(@NotNull SessionChangedListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.mSessionChangedListeners.add(listener);
   }

   @Override
   @Nullable
   public ISessionAppConfig getAppConfig() {
      return mSessionImpl != null ? mSessionImpl.getAppConfig() : null;
   }

   @Override
   @Nullable
   public ISessionPushIdConfig getClientConfig() {
      return mSessionImpl != null ? mSessionImpl.getClientConfig() : null;
   }

   @Nullable
   public final SessionConfig getSConfig() {
      return this.sConfig;
   }

   @Override
   @Nullable
   public ISessionScreenView getScreenViewConfig() {
      return mSessionImpl != null ? mSessionImpl.getScreenViewConfig() : null;
   }

   @Override
   @Nullable
   public ISessionUserInfo getUser() {
      return mSessionImpl != null ? mSessionImpl.getUser() : null;
   }

   @Override
   @Nullable
   public ISessionTokenConfig getUserToken() {
      return mSessionImpl != null ? mSessionImpl.getUserToken() : null;
   }

   public final void init(@NotNull SessionConfig config) {
      Intrinsics.checkNotNullParameter(config, "config");
      this.sConfig = config;
      mSessionImpl = new SessionDelegateImpl(config);
   }

   @Override
   public boolean isLogin() {
      SessionDelegateImpl sessionImpl = mSessionImpl;
      return sessionImpl != null && sessionImpl.isLogin();
   }

   public final void notifyTokenChanged() {
      Iterator iterator = this.mSessionChangedListeners.iterator();

      while(iterator.hasNext()) {
         ((SessionChangedListener)iterator.next()).onTokenInfoChanged(this);
      }

   }

   public final void notifyUserInfoChanged() {
      Iterator iterator = this.mSessionChangedListeners.iterator();

      while(iterator.hasNext()) {
         ((SessionChangedListener)iterator.next()).onUserInfoChanged(this);
      }

   }

   public final void removeSessionChangedListener(@NotNull SessionChangedListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.mSessionChangedListeners.remove(listener);
   }

   @Override
   public void setAppConfig(@NotNull ISessionAppConfig config) {
      Intrinsics.checkNotNullParameter(config, "config");
      if (mSessionImpl != null) {
         mSessionImpl.setAppConfig(config);
      }

   }

   @Override
   public void setClientConfig(@NotNull ISessionPushIdConfig config) {
      Intrinsics.checkNotNullParameter(config, "config");
      if (mSessionImpl != null) {
         mSessionImpl.setClientConfig(config);
      }

   }

   public final void setSConfig(@Nullable SessionConfig sConfig) {
      this.sConfig = sConfig;
   }

   @Override
   public void setScreenViewConfig(@NotNull ISessionScreenView config) {
      Intrinsics.checkNotNullParameter(config, "config");
      if (mSessionImpl != null) {
         mSessionImpl.setScreenViewConfig(config);
      }

   }

   @Override
   public void setUser(@NotNull ISessionUserInfo user) {
      Intrinsics.checkNotNullParameter(user, "user");
      if (mSessionImpl != null) {
         mSessionImpl.setUser(user);
      }

   }

   @Override
   public void setUserToken(@NotNull ISessionTokenConfig token) {
      Intrinsics.checkNotNullParameter(token, "token");
      if (mSessionImpl != null) {
         mSessionImpl.setUserToken(token);
      }

   }

   @Metadata(
      bv = {1, 0, 3},
      d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0005\u001a\u00020\u0004J\u000e\u0010\u0006\u001a\u00020\u00002\u0006\u0010\u0006\u001a\u00020\u0007J\u000e\u0010\b\u001a\u00020\u00002\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b",
      d2 = {"Lcom/drabevan/external/manager/session/SessionManager$Builder;", "", "()V", "mConfig", "Lcom/drabevan/external/manager/session/SessionConfig;", "build", "name", "", "withContext", "applicationContext", "Landroid/app/Application;", "external-core_release"},
      k = 1,
      mv = {1, 4, 1}
   )
   public static final class Builder {
      public final SessionConfig mConfig = new SessionConfig(null, null);

      @NotNull
      public final SessionConfig build() {
         return this.mConfig;
      }

      @NotNull
      public final SessionManager.Builder name(@NotNull String name) {
         Intrinsics.checkNotNullParameter(name, "name");
         this.mConfig.setConfigName(name);
         return this;
      }

      @NotNull
      public final SessionManager.Builder withContext(@NotNull Application applicationContext) {
         Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
         SessionConfig config = this.mConfig;
         WeakReference applicationReference = new WeakReference(applicationContext);
         config.setApplicationWeakReference(applicationReference);
         return this;
      }
   }

   @Metadata(
      bv = {1, 0, 3},
      d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006",
      d2 = {"Lcom/drabevan/external/manager/session/SessionManager$Companion;", "Lcom/drabevan/arms/utils/SingletonHolder;", "Lcom/drabevan/external/manager/session/SessionManager;", "()V", "mSessionImpl", "Lcom/drabevan/external/manager/session/SessionDelegateImpl;", "external-core_release"},
      k = 1,
      mv = {1, 4, 1}
   )
   public static final class Companion extends SingletonHolder<SessionManager> {
      public Companion() {
         super(SessionManagerCreator.INSTANCE);
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
