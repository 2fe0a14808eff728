package com.drabevan.common.service.account;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The account service, reached through the "/account/IAccount" route: it keeps the signed-in
 * user (token, user id and the user's info) for the rest of the app.
 */
public interface IAccount extends IProvider {

    /**
     * Loads the stored user and hands its JSON to result; "" when no user is signed in.
     */
    void initAccountDb(Context context, Function1<? super String, Unit> result);

    /**
     * True while both a token and a user id are stored.
     */
    boolean isLogin();

    String getUserId();

    String getUserToken();

    /**
     * The stored user as JSON, or "" when no user is signed in.
     */
    String getUserInfoJson();

    /**
     * The user signed out (the server took the sign-out): forgets the stored user.
     */
    void onLogout();

    /**
     * The session is no longer valid: forgets the stored user.
     */
    void logout();

    /**
     * Forgets the stored user (token, user id and the user's info).
     */
    void clearAccount();

    /**
     * The user disagreed with the current terms: the signed-in user cannot go on, so the stored
     * user is forgotten (sign-in opens next).
     */
    void onTermsDisagreed();
    /** The signed-in user's nick name (null when none). */
    String getNickName();

    /** The signed-in user's account: the phone number, else the e-mail, else the user name. */
    String getUserAccount();

    /** The signed-in user's avatar url (null when none). */
    String getAvatarUrl();

    /** The signed-in user's e-mail (null when none). */
    String getEmail();

    /** The signed-in user's phone number (null when none). */
    String getPhoneNum();

    /** The cloud took the signed-in user's new nick name: the stored user keeps it. */
    void onNickNameChanged(String nickName);

    /** The cloud took the signed-in user's new avatar at avatarUrl: the stored user keeps it. */
    void onAvatarChanged(String avatarUrl);
}
