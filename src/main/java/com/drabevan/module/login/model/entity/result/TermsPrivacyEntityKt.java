/*
 * Maps the integer agreement flag of a TermsPrivacyEntity onto the AgreeState enum, as a top-level
 * extension that Kotlin callers see as an agreeState property.
 */
package com.drabevan.module.login.model.entity.result;

import org.jetbrains.annotations.NotNull;

import com.evririo.aqara.application.repository.TermsPrivacyEntity;

import kotlin.jvm.internal.Intrinsics;

public final class TermsPrivacyEntityKt {

    @NotNull
    public static final AgreeState getAgreeState(@NotNull TermsPrivacyEntity $this$agreeState) {
        Intrinsics.checkParameterIsNotNull($this$agreeState, "$this$getAgreeState");
        int agree = $this$agreeState.getIsAgree();
        // The flag is compared with each constant's value in turn, and the first match wins; any
        // integer that matches none of DISAGREE, AGREE, UPDATE or EXPIRED yields NONE rather than
        // throwing.
        return agree == AgreeState.DISAGREE.getValue() ? AgreeState.DISAGREE
                : agree == AgreeState.AGREE.getValue() ? AgreeState.AGREE
                : agree == AgreeState.UPDATE.getValue() ? AgreeState.UPDATE
                : agree == AgreeState.EXPIRED.getValue() ? AgreeState.EXPIRED
                : AgreeState.NONE;
    }
}
