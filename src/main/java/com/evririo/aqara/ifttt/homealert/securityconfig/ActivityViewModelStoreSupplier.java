/*
 * Supplies the hosting activity's ViewModelStore as a zero-argument function, so view models
 * requested through it are scoped to the activity and shared with its other fragments.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ActivityViewModelStoreSupplier extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment fragment;

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        // Throws IllegalStateException if called before the fragment is attached or after it is
        // detached.
        ComponentActivity activity = this.fragment.requireActivity();
        return activity.getViewModelStore();
    }

    public ActivityViewModelStoreSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
