/*
 * Creates a new, empty MutableLiveData<String> on each invoke. EnvViewModel wraps INSTANCE in
 * LazyKt.lazy for updateMainEnvLiveData, so the holder is built only when its getter is first
 * called.
 */
package com.evririo.aqara.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UpdateMainEnvLiveDataFactory extends Lambda<MutableLiveData<String>>
        implements Function0<MutableLiveData<String>> {
    public static final UpdateMainEnvLiveDataFactory INSTANCE = new UpdateMainEnvLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<String> invoke() {
        return new MutableLiveData<>();
    }

    public UpdateMainEnvLiveDataFactory() {
        super(0);
    }
}
