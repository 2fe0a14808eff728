/*
 * Creates a new, empty MutableLiveData of Integer on each invoke. OtherViewModel wraps the shared
 * INSTANCE in a Lazy, so each view model gets one instance, made on first read, which holds no
 * value until something is posted.
 */
package com.evririo.aqara.device.repository;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class OtherViewModel$FilterDevicesLiveDataFactory extends Lambda<MutableLiveData<Integer>>
        implements Function0<MutableLiveData<Integer>> {
    public static final OtherViewModel$FilterDevicesLiveDataFactory INSTANCE = new OtherViewModel$FilterDevicesLiveDataFactory();

    public OtherViewModel$FilterDevicesLiveDataFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<Integer> invoke() {
        return new MutableLiveData<>();
    }
}
