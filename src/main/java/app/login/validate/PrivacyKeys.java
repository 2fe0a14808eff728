/*
 * Holds string keys for two items, the privacy terms and privacy data.
 */
package app.login.validate;

import org.jetbrains.annotations.NotNull;

public final class PrivacyKeys {
    @NotNull
    public static final String termsPrivacy = "terms_privacy";
    @NotNull
    public static final String privacyData = "privacy_data";
}
