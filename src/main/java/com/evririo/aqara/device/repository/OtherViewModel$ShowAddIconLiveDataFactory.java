/*
 * Creates a new, empty MutableLiveData of Boolean on each invoke. OtherViewModel wraps the shared
 * INSTANCE in a Lazy, so each view model gets one instance, made on first read, which holds no
 * value until something is posted.
 */
package com.evririo.aqara.device.repository;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class OtherViewModel$ShowAddIconLiveDataFactory extends Lambda<MutableLiveData<Boolean>>
        implements Function0<MutableLiveData<Boolean>> {
    public static final OtherViewModel$ShowAddIconLiveDataFactory INSTANCE = new OtherViewModel$ShowAddIconLiveDataFactory();

    public OtherViewModel$ShowAddIconLiveDataFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
