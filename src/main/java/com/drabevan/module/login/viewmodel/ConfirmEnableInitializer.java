/*
 * Creates the confirm-enable mediator on first access; the view model's constructor then adds both
 * password holders as sources, and only updateConfirmEnable sets its value.
 */
package com.drabevan.module.login.viewmodel;

import androidx.lifecycle.MediatorLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConfirmEnableInitializer extends Lambda<MediatorLiveData<Boolean>> implements Function0<MediatorLiveData<Boolean>> {
    public static final ConfirmEnableInitializer INSTANCE = new ConfirmEnableInitializer();

    public ConfirmEnableInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final MediatorLiveData<Boolean> invoke() {
        // Left without a value, so before either source emits, observers receive nothing.
        return new MediatorLiveData<>();
    }
}
