package app.login;

import app.device.util2.SingletonHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00102\u00020\u0001:\u0001\u0010B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nJ\u000e\u0010\u000b\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u0004J\u000e\u0010\f\u001a\u00020\u00062\u0006\u0010\r\u001a\u00020\u000eJ\u0016\u0010\f\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nJ\u0016\u0010\u000f\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011"}, d2 = {"Lcom/drabevan/module/login/LoginStateManager;", "", "()V", "loginCallbackListener", "Lcom/drabevan/module/login/LoginCallbackListener;", "setAccountLogoutResult", "", "msg", "", "code", "", "setLoginCallback", "setLoginResult", "action", "Lcom/drabevan/module/login/Action;", "setLogoutResult", "Companion", "module-login_debug"}, k = 1, mv = {1, 1, 15})
public final class LoginStateManager {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public LoginCallbackListener loginCallbackListener;

    public LoginStateManager() {
    }

    public LoginStateManager(DefaultConstructorMarker marker) {
        this();
    }

    @NotNull
    public static LoginStateManager getInstance() {
        return Companion.getInstance();
    }

    public final void setLoginCallback(@NotNull LoginCallbackListener loginCallbackListener) {
        Intrinsics.checkParameterIsNotNull(loginCallbackListener, "loginCallbackListener");
        this.loginCallbackListener = loginCallbackListener;
    }

    public final void setAccountLogoutResult(@NotNull String msg, int code) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        setLoginResult(new Action.AccountLogoutAction(msg, code));
    }

    public final void setLoginResult(@NotNull String msg, int code) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        setLoginResult(new Action.LoginFailureAction(msg, code));
    }

    public final void setLogoutResult(@NotNull String msg, int code) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        setLoginResult(new Action.LogoutAction(msg, code));
    }

    public final void setLoginResult(@NotNull Action action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        LoginCallbackListener listener = this.loginCallbackListener;
        if (listener != null) {
            listener.onLoginAction(action);
        }
    }

    @Metadata(bv = {1, 0, 3}, d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0004"}, d2 = {"Lcom/drabevan/module/login/LoginStateManager$Companion;", "Lcom/drabevan/arms/utils/SingletonHolder;", "Lcom/drabevan/module/login/LoginStateManager;", "()V", "module-login_debug"}, k = 1, mv = {1, 1, 15})
    public static final class Companion extends SingletonHolder<LoginStateManager> {
        public Companion() {
            super(LoginStateManagerFactory.INSTANCE);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
