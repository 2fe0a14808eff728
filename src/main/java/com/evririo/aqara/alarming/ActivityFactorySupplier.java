/*
 * Returns, on demand, the ViewModelProvider.Factory of the activity that hosts the given fragment,
 * as a no-argument Function0 used for activity-scoped view models.
 */
package com.evririo.aqara.alarming;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ActivityFactorySupplier extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final Fragment $this_activityViewModels;

    public ActivityFactorySupplier(Fragment fragment) {
        super(0);
        this.$this_activityViewModels = fragment;
    }

    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so
        // invoke must run only while it is attached.
        ComponentActivity requireActivity = this.$this_activityViewModels.requireActivity();
        return requireActivity.getDefaultViewModelProviderFactory();
    }
}
