/*
 * Kotlin zero-argument function object whose invoke builds a new UPlusBoxRepository on every call.
 * It is shared through INSTANCE, and super(0) declares the arity Kotlin's Lambda needs.
 */
package com.drabevan.module.camera.lg.uplusbox.viewmodel;

import com.drabevan.module.camera.lg.uplusbox.model.repository.UPlusBoxRepository;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RepositoryFactory extends Lambda<UPlusBoxRepository> implements Function0<UPlusBoxRepository> {
    public static final RepositoryFactory INSTANCE = new RepositoryFactory();

    public RepositoryFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final UPlusBoxRepository invoke() {
        return new UPlusBoxRepository();
    }
}
