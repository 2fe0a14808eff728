/*
 * Builds the SleepingRepository for SleepingRecordViewModel, which wraps INSTANCE in LazyKt.lazy,
 * so the repository is created once per view model, on first use.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.viewmodel;

import com.evririo.aqara.device.devicepage.subdevice.sleeping.SleepingRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class RepositoryFactory extends Lambda<SleepingRepository> implements Function0<SleepingRepository> {
    public static final RepositoryFactory INSTANCE = new RepositoryFactory();

    public RepositoryFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final SleepingRepository invoke() {
        // Every call makes a new repository, so the lazy wrapper is what keeps a single instance
        // per view model.
        return new SleepingRepository();
    }
}
