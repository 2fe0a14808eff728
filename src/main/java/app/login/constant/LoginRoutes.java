/*
 * Route paths for the login module's activity, its fragments and the terms dialog, each shaped as
 * /login/ plus the screen name. Java inlines these compile-time constants, so changing one needs a
 * rebuild of every caller.
 */
package app.login.constant;

import org.jetbrains.annotations.NotNull;

public final class LoginRoutes {
    @NotNull
    public static final String CHECK_CODE_FRAGMENT = "/login/CheckCodeFragment";
    @NotNull
    public static final String FORGET_PWD_FRAGMENT = "/login/ForgetPwdFragment";
    @NotNull
    public static final String LOGIN_ACTIVITY = "/login/LoginActivity";
    @NotNull
    public static final String LOGIN_FRAGMENT = "/login/LoginFragment";
    @NotNull
    public static final String LOGIN_GUIDE_FRAGMENT = "/login/LoginGuideFragment";
    @NotNull
    public static final String LOGIN_WITH_VERIFY_CODE_FRAGMENT = "/login/LoginWithVerifyCodeFragment";
    @NotNull
    public static final String SET_PWD_FRAGMENT = "/login/SetPwdFragment";
    @NotNull
    public static final String SIGN_UP_FRAGMENT = "/login/SignUpFragment";
    @NotNull
    public static final String TERMS_PRIVACY_DIALOG_FRAGMENT = "/login/TermsPrivacyDialogFragment";
}
