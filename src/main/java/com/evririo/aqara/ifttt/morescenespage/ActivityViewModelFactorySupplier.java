/*
 * Supplies, as a zero-argument Kotlin function, the default ViewModel factory of the activity that
 * hosts the given fragment, so that view models resolved through it are created by the activity's
 * factory rather than the fragment's.
 */
package com.evririo.aqara.ifttt.morescenespage;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ActivityViewModelFactorySupplier extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;

    public ActivityViewModelFactorySupplier(Fragment fragment) {
        // Zero is the arity passed to the Kotlin Lambda base, matching Function0.
        super(0);
        this.fragment = fragment;
    }

    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // must only be invoked while attached.
        ComponentActivity activity = this.fragment.requireActivity();
        return activity.getDefaultViewModelProviderFactory();
    }
}
