/*
 * Gives the starting value for the view model's lazy holder for the second new-password field's
 * visibility flag; LazyKt.lazy calls invoke once, on first access through isCanSeeAgainNewPwd.
 */
package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CanSeeAgainNewPwdInitializer extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
    public static final CanSeeAgainNewPwdInitializer INSTANCE = new CanSeeAgainNewPwdInitializer();

    public CanSeeAgainNewPwdInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<Boolean> invoke() {
        // Starts at false, not null, so the flag has a definite value from the first read.
        return new MutableLiveData<>(false);
    }
}
