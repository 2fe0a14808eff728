package app.account;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.login.ILogin;
import com.drabevan.module.account.AccountManager;
import com.evririo.aqara.login.event.AutoLoginEvent;
import com.uber.autodispose.ScopeProvider;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;

import app.device.util2.PrefsUtils;
import app.api.requests.AccountApi;
import app.core.common.base.context.AppContext;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import app.push.PushClientManager;
import com.drabevan.external.http.ApiResponseWithJava;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The signed-in account as the app reads it: token, user id and login state come from the
 * account module's AccountManager; also the user's choice about the experience plan.
 */
public class UserAccount {
    public static final String openDebugKey = "open_debug";

    public static String getToken(Context context) {
        return AccountManager.Companion.getInstance().getUserToken();
    }

    public static String getUserId(Context context) {
        return AccountManager.Companion.getInstance().getUserId();
    }

    /**
     * Both a token and a user id must be stored; whitespace-only values count as signed out.
     */
    public static boolean isLogin(Context context) {
        return AccountManager.Companion.getInstance().isLogin();
    }

    /**
     * Whether the user lets the app collect usage data (the experience plan); off until chosen.
     */
    public static boolean isOpenDebug(Context context) {
        Object open = PrefsUtils.getPref(context, openDebugKey, false, PrefsUtils.SHARE_DATA);
        return open != null && (Boolean) open;
    }

    /**
     * Saves the user's choice about the experience plan (read by isOpenDebug).
     */
    public static void setAcceptUserExperiencePlan(Context context, boolean accept) {
        PrefsUtils.putPref(context, openDebugKey, accept, PrefsUtils.SHARE_DATA);
    }

    /**
     * Signs in again with the stored account through the login service (an alarm page opened
     * from a push while nobody is signed in); the outcome is posted as an AutoLoginEvent.
     */
    public static void autoLogin(Context context) {
        ILogin login = (ILogin) ARouter.getInstance().build("/login/ILogin").navigation();
        if (login == null) {
            EventBus.getDefault().post(new AutoLoginEvent(false, null));
            return;
        }
        login.autoLogin(ScopeProvider.UNBOUND, (success, message) -> {
            EventBus.getDefault().post(new AutoLoginEvent(success, message != null ? message.toString() : null));
            return Unit.INSTANCE;
        }, context);
    }

    /**
     * Signs the user out through the login service (user id and push client id); empty when the
     * service is not there.
     */
    public static Flowable<ApiResponseWithJava<String>> logout() {
        ILogin login = (ILogin) ARouter.getInstance().build("/login/ILogin").navigation();
        if (login == null) {
            return Flowable.empty();
        }
        String clientId = PushClientManager.getInstance().getClientId();
        return login.logout(getUserId(AppContext.get()), clientId == null ? "" : clientId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Whether the account is registered: the server's answer ("isreg"), on the main thread.
     */
    public static Single<String> checkAccountRegistered(String accountName) {
        return Single.<String>create(emitter -> AccountApi.checkAccountRegistered(accountName, emitterCallback(emitter)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends an auth code to the account (type: the purpose, 3 a project transfer).
     */
    public static Single<String> requestAuthCodeWithType(String accountName, int type) {
        return Single.<String>create(emitter -> AccountApi.requestAuthCode(accountName, type, emitterCallback(emitter)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Checks the auth code the account received (type: the purpose it was sent for).
     */
    public static Single<String> verifyAuthCodeWithType(String accountName, String authCode, int type) {
        return Single.<String>create(emitter -> AccountApi.verifyAuthCode(accountName, authCode, type, emitterCallback(emitter)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static ResultCallback<String> emitterCallback(SingleEmitter<String> emitter) {
        return new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                emitter.onSuccess(data == null ? "" : data);
            }

            @Override
            public void onFailed(int code, String message) {
                emitter.onError(new ApiException2(code, message));
            }
        };
    }
}
