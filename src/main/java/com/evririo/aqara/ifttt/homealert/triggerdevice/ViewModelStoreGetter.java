/*
 * Hands out an activity's ViewModelStore through a no-argument Function0. Code that takes only a
 * function can then get the store when it needs it.
 */
package com.evririo.aqara.ifttt.homealert.triggerdevice;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ViewModelStoreGetter extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final ComponentActivity $this_viewModels;

    public ViewModelStoreGetter(ComponentActivity $receiver) {
        super(0);
        this.$this_viewModels = $receiver;
    }

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        // Nothing is cached, so each call returns whatever store the activity holds at that
        // moment.
        return $this_viewModels.getViewModelStore();
    }
}
