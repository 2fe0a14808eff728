/*
 * Creates a new, empty MutableLiveData<Long> on each invoke; SleepingRecordViewModel passes
 * INSTANCE to LazyKt.lazy, so its curDate holder only exists once it is first read.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class DateLiveDataFactory extends Lambda<MutableLiveData<Long>> implements Function0<MutableLiveData<Long>> {
    public static final DateLiveDataFactory INSTANCE = new DateLiveDataFactory();

    public DateLiveDataFactory() {
        // The arity of 0 matches Function0, since invoke takes no arguments.
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<Long> invoke() {
        return new MutableLiveData<>();
    }
}
