/*
 * Returns a new, empty MutableLiveData for a sign-in result each time invoke is called, as a
 * Kotlin no-argument function object; the shared stateless INSTANCE can serve any lazy delegate.
 */
package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.login.model.entity.result.SignInResult;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazily creates the LiveData holding the result of signing in with the new password.
 */
public final class SignInWithPwdResultInitializer extends Lambda<MutableLiveData<ApiResponseWithJava<SignInResult>>> implements Function0<MutableLiveData<ApiResponseWithJava<SignInResult>>> {
    public static final SignInWithPwdResultInitializer INSTANCE = new SignInWithPwdResultInitializer();

    public SignInWithPwdResultInitializer() {
        // The 0 passed to Lambda is its arity, matching Function0.
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<SignInResult>> invoke() {
        return new MutableLiveData<>();
    }
}
