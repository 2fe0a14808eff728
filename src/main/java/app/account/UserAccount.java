package app.account;

import android.content.Context;

import com.drabevan.module.account.AccountManager;

import app.device.util2.PrefsUtils;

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
    public static boolean isLogin2(Context context) {
        return AccountManager.Companion.getInstance().isLogin();
    }

    /**
     * Whether the user lets the app collect usage data (the experience plan); off until chosen.
     */
    public static boolean isOpenDebug(Context context) {
        Object open = PrefsUtils.getPref(context, openDebugKey, false, PrefsUtils.SHARE_DATA);
        return open != null && (Boolean) open;
    }
}
