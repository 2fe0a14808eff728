/*
 * Supplies the repository for HomeShareViewModel's lazy field. INSTANCE is shared, but each invoke
 * builds a new HomeShareRepository, so each view model gets its own through its Lazy.
 */
package com.drabevan.module.position.viewmodel;

import com.drabevan.module.position.model.repository.HomeShareRepository;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RepositoryFactory extends Lambda<HomeShareRepository> implements Function0<HomeShareRepository> {

    public static final RepositoryFactory INSTANCE = new RepositoryFactory();

    @Override
    @NotNull
    public final HomeShareRepository invoke() {
        return new HomeShareRepository();
    }

    public RepositoryFactory() {
        // Arity 0 matches the no-argument invoke.
        super(0);
    }
}
