/*
 * Produces a new empty String MutableLiveData on each invoke. CreateNewHomeViewModel lazily
 * creates its default time zone holder with the shared INSTANCE, and its own constructor is what
 * first triggers it.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TimeZoneLiveDataFactory extends Lambda<MutableLiveData<String>> implements Function0<MutableLiveData<String>> {

    public static final TimeZoneLiveDataFactory INSTANCE;

    @Override
    @NotNull
    public MutableLiveData<String> invoke() {
        return new MutableLiveData();
    }

    public TimeZoneLiveDataFactory() {
        super(0);
    }

    static {
        TimeZoneLiveDataFactory factory = new TimeZoneLiveDataFactory();
        INSTANCE = factory;
    }
}
