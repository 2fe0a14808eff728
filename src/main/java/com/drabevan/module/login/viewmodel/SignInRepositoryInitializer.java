package com.drabevan.module.login.viewmodel;

import com.drabevan.module.login.model.repository.SignInRepository;

import org.jetbrains.annotations.NotNull;

import v.b3.v.a;
import v.b3.w.m0;

public final class SignInRepositoryInitializer extends m0<SignInRepository> implements a<SignInRepository> {
    public static final SignInRepositoryInitializer INSTANCE = new SignInRepositoryInitializer();

    public SignInRepositoryInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final SignInRepository invoke() {
        // Each call builds a new repository; SetPwdViewModel uses it for password sign-in and for
        // binding WeChat.
        return new SignInRepository();
    }
}
