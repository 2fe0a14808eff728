package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import v.b3.v.a;
import v.b3.w.m0;

public final class CanSeeAgainNewPwdInitializer extends m0<MutableLiveData<Boolean>> implements a<MutableLiveData<Boolean>> {
    public static final CanSeeAgainNewPwdInitializer INSTANCE = new CanSeeAgainNewPwdInitializer();

    public CanSeeAgainNewPwdInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<Boolean> invoke() {
        // Starts as false, so the repeated password field is hidden until the user asks to see it.
        return new MutableLiveData<>(false);
    }
}
