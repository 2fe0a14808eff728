/*
 * Creates the repository that setPwd sends the new-password request through; being lazy, it is
 * built on the first setPwd call.
 */
package com.drabevan.module.login.viewmodel;

import com.drabevan.module.login.model.repository.PwdRepository;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PwdRepositoryInitializer extends Lambda<PwdRepository> implements Function0<PwdRepository> {
    public static final PwdRepositoryInitializer INSTANCE = new PwdRepositoryInitializer();

    public PwdRepositoryInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final PwdRepository invoke() {
        // A fresh repository per view model, since each view model holds its own Lazy.
        return new PwdRepository();
    }
}
