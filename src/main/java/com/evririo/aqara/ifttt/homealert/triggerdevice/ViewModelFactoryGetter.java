/*
 * Hands out an activity's default ViewModel factory through a no-argument Function0. Code that
 * takes only a function can then get the factory when it needs it.
 */
package com.evririo.aqara.ifttt.homealert.triggerdevice;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ViewModelFactoryGetter extends Lambda<ViewModelProvider.Factory>
        implements Function0<ViewModelProvider.Factory> {
    public final ComponentActivity $this_viewModelFactory;

    public ViewModelFactoryGetter(ComponentActivity $receiver) {
        // The 0 is the function's arity, which matches invoke taking no arguments.
        super(0);
        this.$this_viewModelFactory = $receiver;
    }

    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        // Each call asks the activity again and keeps no copy.
        return $this_viewModelFactory.getDefaultViewModelProviderFactory();
    }
}
