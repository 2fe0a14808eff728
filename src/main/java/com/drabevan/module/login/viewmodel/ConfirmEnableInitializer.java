package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MediatorLiveData;

import org.jetbrains.annotations.NotNull;

import v.b3.v.a;
import v.b3.w.m0;

public final class ConfirmEnableInitializer extends m0<MediatorLiveData<Boolean>> implements a<MediatorLiveData<Boolean>> {
    public static final ConfirmEnableInitializer INSTANCE = new ConfirmEnableInitializer();

    public ConfirmEnableInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final MediatorLiveData<Boolean> invoke() {
        // Holds no value at first; SetPwdViewModel sets it only after a password source emits and
        // it calls updateConfirmEnable.
        return new MediatorLiveData<>();
    }
}
