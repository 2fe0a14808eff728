/*
 * Zero-argument function returning the captured activity's ViewModelStore; ViewModelLazy calls it
 * so the store is fetched only when AlarmViewModel is first requested.
 */
package com.evririo.aqara.alarming;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final ComponentActivity $activity;

    public ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.$activity = activity;
    }

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        return this.$activity.getViewModelStore();
    }
}
