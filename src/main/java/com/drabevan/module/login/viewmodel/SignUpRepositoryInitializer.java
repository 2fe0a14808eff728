/*
 * A Kotlin no-argument function that builds a new SignUpRepository on every invoke; INSTANCE is
 * one shared, stateless function object for a lazy delegate to call.
 */
package com.drabevan.module.login.viewmodel;

import com.drabevan.module.login.model.repository.SignUpRepository;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazily creates the sign-up repository of the view model.
 */
public final class SignUpRepositoryInitializer extends Lambda<SignUpRepository> implements Function0<SignUpRepository> {
    public static final SignUpRepositoryInitializer INSTANCE = new SignUpRepositoryInitializer();

    public SignUpRepositoryInitializer() {
        // Arity 0, matching Function0.
        super(0);
    }

    @Override
    @NotNull
    public final SignUpRepository invoke() {
        return new SignUpRepository();
    }
}
