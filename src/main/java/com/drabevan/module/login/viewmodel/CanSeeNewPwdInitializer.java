/*
 * Feeds LazyKt.lazy for the first new-password field's visibility flag; invoke runs once, the
 * first time isCanSeeNewPwd is read.
 */
package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CanSeeNewPwdInitializer extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
    public static final CanSeeNewPwdInitializer INSTANCE = new CanSeeNewPwdInitializer();

    public CanSeeNewPwdInitializer() {
        // The argument zero is the arity, matching Function0's no-argument invoke.
        super(0);
    }

    @Override
    @NotNull
    public final MutableLiveData<Boolean> invoke() {
        // Initial false means the holder is readable before any toggle.
        return new MutableLiveData<>(false);
    }
}
