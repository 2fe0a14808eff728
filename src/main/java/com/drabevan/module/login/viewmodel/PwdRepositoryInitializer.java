package com.drabevan.module.login.viewmodel;

import com.drabevan.module.login.model.repository.PwdRepository;

import org.jetbrains.annotations.NotNull;

import v.b3.v.a;
import v.b3.w.m0;

public final class PwdRepositoryInitializer extends m0<PwdRepository> implements a<PwdRepository> {
    public static final PwdRepositoryInitializer INSTANCE = new PwdRepositoryInitializer();

    public PwdRepositoryInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final PwdRepository invoke() {
        // Each call builds a new repository; SetPwdViewModel reaches it only through its
        // pwdRepository field and getPwdRepository.
        return new PwdRepository();
    }
}
