/*
 * Holds two string keys, one for the user privacy agreement and one for the terms of use.
 */
package app.login.constant2;

import org.jetbrains.annotations.NotNull;

public final class AgreementKeys {
    @NotNull
    public static final String userPrivacyAgreement = "user_privacy_agreement";
    @NotNull
    public static final String termsUse = "terms_use";
}
