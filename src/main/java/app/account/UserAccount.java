package app.account;

import android.content.Context;
import android.text.TextUtils;

import app.device.util2.PrefsUtils;

/**
 * The signed-in account as the app keeps it on the phone: the token and user id that a sign-in
 * stores, and the user's choice about the experience plan.
 */
public class UserAccount {
    public static final String loginCacheFile = "u_cache_f";
    public static final String tokenKey = "tt";
    public static final String userIdKey = "user_id";
    public static final String openDebugKey = "open_debug";

    /**
     * Keeps the token and user id of the user that has just signed in.
     */
    public static void saveToken(Context context, String token, String userId) {
        PrefsUtils.putPref(context, tokenKey, token == null ? "" : token, loginCacheFile);
        PrefsUtils.putPref(context, userIdKey, userId == null ? "" : userId, loginCacheFile);
    }

    public static String getToken(Context context) {
        String token = (String) PrefsUtils.getPref(context, tokenKey, "", loginCacheFile);
        return token == null ? "" : token;
    }

    public static String getUserId(Context context) {
        String userId = (String) PrefsUtils.getPref(context, userIdKey, "", loginCacheFile);
        return userId == null ? "" : userId;
    }

    /**
     * Both a token and a user id must be stored; whitespace-only values count as signed out.
     */
    public static boolean isLogin2(Context context) {
        return !TextUtils.isEmpty(getToken(context).trim()) && !TextUtils.isEmpty(getUserId(context).trim());
    }

    /**
     * Whether the user lets the app collect usage data (the experience plan); off until chosen.
     */
    public static boolean isOpenDebug(Context context) {
        Object open = PrefsUtils.getPref(context, openDebugKey, false, PrefsUtils.SHARE_DATA);
        return open != null && (Boolean) open;
    }
}
