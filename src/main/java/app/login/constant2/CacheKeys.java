/*
 * Holds string keys for three cached values: the last account, the last phone number and a
 * captcha.
 */
package app.login.constant2;

import org.jetbrains.annotations.NotNull;

public final class CacheKeys {
    @NotNull
    public static final String lastAccount = "lastAccount";
    @NotNull
    public static final String lastPhone = "lastPhone";
    @NotNull
    public static final String captcha = "captcha";
}
