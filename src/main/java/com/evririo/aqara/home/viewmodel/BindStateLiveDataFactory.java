/*
 * Creates a fresh, valueless MutableLiveData<Boolean> on each invoke. EnvViewModel hands INSTANCE
 * to LazyKt.lazy for its bind-result holder, which bindDevice sets to true or false.
 */
package com.evririo.aqara.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BindStateLiveDataFactory extends Lambda<MutableLiveData<Boolean>>
        implements Function0<MutableLiveData<Boolean>> {
    public static final BindStateLiveDataFactory INSTANCE = new BindStateLiveDataFactory();

    @Override
    @NotNull
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }

    public BindStateLiveDataFactory() {
        super(0);
    }
}
