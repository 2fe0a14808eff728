/*
 * Supplies a new, valueless MutableLiveData<String> each time it is invoked. EnvViewModel passes
 * the shared INSTANCE to LazyKt.lazy, so its address holder is created on first use.
 */
package com.evririo.aqara.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AddressLiveDataFactory extends Lambda<MutableLiveData<String>>
        implements Function0<MutableLiveData<String>> {
    public static final AddressLiveDataFactory INSTANCE = new AddressLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<String> invoke() {
        return new MutableLiveData<>();
    }

    public AddressLiveDataFactory() {
        super(0);
    }
}
