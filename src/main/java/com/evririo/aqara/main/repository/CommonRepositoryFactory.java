/*
 * Supplies one shared function object whose invoke builds a new CommonRepository; CommonViewModel
 * gives INSTANCE to a lazy delegate, so each view model creates its repository on first access.
 */
package com.evririo.aqara.main.repository;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CommonRepositoryFactory extends Lambda<CommonRepository> implements Function0<CommonRepository> {

    public static final CommonRepositoryFactory INSTANCE = new CommonRepositoryFactory();

    @Override
    @NotNull
    public final CommonRepository invoke() {
        return new CommonRepository();
    }

    public CommonRepositoryFactory() {
        // An arity of 0 tells the Kotlin Lambda base class that invoke takes no arguments.
        super(0);
    }
}
