/*
 * Builds the Boolean LiveData that RoomManagerViewModel reports through isModified, created lazily
 * through its isModifiedDelegate.
 */
package com.drabevan.module.position.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * 初始化 RoomManagerViewModel 中的成员变量需要
 */
public final class IsModifiedLiveDataInitializer extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
    public static final IsModifiedLiveDataInitializer INSTANCE = new IsModifiedLiveDataInitializer();

    @Override
    @NotNull
    public final MutableLiveData<Boolean> invoke() {
        // LazyKt.lazy runs this only once, so the view model keeps a single instance with no
        // initial value.
        return new MutableLiveData<>();
    }

    public IsModifiedLiveDataInitializer() {
        // Arity zero matches Function0.
        super(0);
    }
}
