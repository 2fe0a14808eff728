/*
 * Builds a new OtherInterfaceRepository on every invoke. OtherViewModel hands the shared INSTANCE
 * to a Lazy, so each view model gets its own repository, created the first time it is needed.
 */
package com.evririo.aqara.device.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class OtherViewModel$OtherRepositoryFactory extends Lambda<OtherInterfaceRepository>
        implements Function0<OtherInterfaceRepository> {
    public static final OtherViewModel$OtherRepositoryFactory INSTANCE = new OtherViewModel$OtherRepositoryFactory();

    public OtherViewModel$OtherRepositoryFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final OtherInterfaceRepository invoke() {
        return new OtherInterfaceRepository();
    }
}
