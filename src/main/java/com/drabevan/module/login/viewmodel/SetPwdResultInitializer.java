package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;

import org.jetbrains.annotations.NotNull;

import v.b3.v.a;
import v.b3.w.m0;

public final class SetPwdResultInitializer extends m0<MutableLiveData<ApiResponseWithJava<String>>>
        implements a<MutableLiveData<ApiResponseWithJava<String>>> {
    public static final SetPwdResultInitializer INSTANCE = new SetPwdResultInitializer();

    public SetPwdResultInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> invoke() {
        // Starts with no value, so observers get nothing until setPwd posts a server response into
        // this object.
        return new MutableLiveData<>();
    }
}
