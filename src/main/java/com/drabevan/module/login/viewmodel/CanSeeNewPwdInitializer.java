package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import v.b3.v.a;
import v.b3.w.m0;

public final class CanSeeNewPwdInitializer extends m0<MutableLiveData<Boolean>> implements a<MutableLiveData<Boolean>> {
    public static final CanSeeNewPwdInitializer INSTANCE = new CanSeeNewPwdInitializer();

    public CanSeeNewPwdInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<Boolean> invoke() {
        // Starts as false, so the new password field is hidden until the user asks to see it.
        return new MutableLiveData<>(false);
    }
}
