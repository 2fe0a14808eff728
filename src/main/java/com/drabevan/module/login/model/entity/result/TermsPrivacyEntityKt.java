package com.drabevan.module.login.model.entity.result;

import org.jetbrains.annotations.NotNull;

import v.b3.w.k0;

public final class TermsPrivacyEntityKt {

    @NotNull
    public static final AgreeState getAgreeState(@NotNull TermsPrivacyEntity $this$agreeState) {
        k0.f($this$agreeState, "$this$getAgreeState");
        int agree = $this$agreeState.isAgree();
        return agree == AgreeState.DISAGREE.getValue() ? AgreeState.DISAGREE
                : agree == AgreeState.AGREE.getValue() ? AgreeState.AGREE
                : agree == AgreeState.UPDATE.getValue() ? AgreeState.UPDATE
                : agree == AgreeState.EXPIRED.getValue() ? AgreeState.EXPIRED
                : AgreeState.NONE;
    }
}
