/*
 * Returns, on demand, the ViewModelStore of the activity that hosts the given fragment, so view
 * models obtained through it are shared across that activity.
 */
package com.evririo.aqara.alarming;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ActivityStoreSupplier extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment $this_activityViewModels;

    public ActivityStoreSupplier(Fragment fragment) {
        super(0);
        this.$this_activityViewModels = fragment;
    }

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so call
        // invoke only while it is attached.
        ComponentActivity requireActivity = this.$this_activityViewModels.requireActivity();
        return requireActivity.getViewModelStore();
    }
}
