package com.drabevan.module.camera.lg.uplusbox.viewmodel;

import com.drabevan.module.camera.lg.uplusbox.model.repository.UPlusBoxRepository;

import org.jetbrains.annotations.NotNull;

import v.b3.v.a;
import v.b3.w.m0;

/**
 * Singleton factory; every invoke() builds a new UPlusBoxRepository, so callers don't share one.
 */
public final class RepositoryFactory extends m0<UPlusBoxRepository> implements a<UPlusBoxRepository> {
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
