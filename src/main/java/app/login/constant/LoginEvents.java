/*
 * String keys for login events: account logout, privacy agreement, login result, and WeChat login
 * start or cancellation. They are compile-time constants, so senders and receivers must match
 * these exact values.
 */
package app.login.constant;

import org.jetbrains.annotations.NotNull;

public final class LoginEvents {
    @NotNull
    public static final String ACCOUNT_LOGOUT = "account_logout";
    @NotNull
    public static final String AGREE_PRIVACY = "agree_privacy";
    @NotNull
    public static final String CANCEL_WE_CHAT_LOGIN = "cancel_we_chat_login";
    @NotNull
    public static final String LOGIN_RESULT = "login_result";
    @NotNull
    public static final String WE_CHAT_LOGIN = "we_chat_login";
}
