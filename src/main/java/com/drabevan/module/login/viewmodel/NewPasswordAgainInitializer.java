package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import v.b3.v.a;
import v.b3.w.m0;

public final class NewPasswordAgainInitializer extends m0<MutableLiveData<String>> implements a<MutableLiveData<String>> {
    public static final NewPasswordAgainInitializer INSTANCE = new NewPasswordAgainInitializer();

    public NewPasswordAgainInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<String> invoke() {
        // Starts with no value; SetPwdViewModel treats null like blank text, so Confirm stays
        // disabled until this is filled.
        return new MutableLiveData<>();
    }
}
