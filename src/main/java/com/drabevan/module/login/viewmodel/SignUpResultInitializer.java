/*
 * A Kotlin no-argument function returning a fresh, empty MutableLiveData for a String response on
 * every invoke; the stateless INSTANCE can be shared by any lazy delegate that needs one.
 */
package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazily creates the LiveData holding the sign-up result.
 */
public final class SignUpResultInitializer extends Lambda<MutableLiveData<ApiResponseWithJava<String>>> implements Function0<MutableLiveData<ApiResponseWithJava<String>>> {
    public static final SignUpResultInitializer INSTANCE = new SignUpResultInitializer();

    public SignUpResultInitializer() {
        // Arity 0, matching Function0.
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> invoke() {
        return new MutableLiveData<>();
    }
}
