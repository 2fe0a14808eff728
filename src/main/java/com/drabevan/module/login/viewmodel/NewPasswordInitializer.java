package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import v.b3.v.a;
import v.b3.w.m0;

public final class NewPasswordInitializer extends m0<MutableLiveData<String>> implements a<MutableLiveData<String>> {
    public static final NewPasswordInitializer INSTANCE = new NewPasswordInitializer();

    public NewPasswordInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<String> invoke() {
        // Starts with no value, so getValue returns null until input arrives; SetPwdViewModel
        // counts null as an empty field.
        return new MutableLiveData<>();
    }
}
