/*
 * Produces a new empty Boolean MutableLiveData on each invoke. CreateNewHomeViewModel passes the
 * shared INSTANCE to LazyKt.lazy for its DST-switch holder, so that LiveData appears only when
 * isOpenDST() is first called.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenDstLiveDataFactory extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {

    public static final OpenDstLiveDataFactory INSTANCE;

    @Override
    @NotNull
    public MutableLiveData<Boolean> invoke() {
        return new MutableLiveData();
    }

    public OpenDstLiveDataFactory() {
        super(0);
    }

    static {
        OpenDstLiveDataFactory factory = new OpenDstLiveDataFactory();
        INSTANCE = factory;
    }
}
