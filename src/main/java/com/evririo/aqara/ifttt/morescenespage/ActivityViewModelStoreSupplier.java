/*
 * Returns, as a zero-argument Kotlin function, the ViewModelStore of the fragment's host activity.
 * View models kept there are shared with the activity and its other fragments and outlive this
 * fragment.
 */
package com.evririo.aqara.ifttt.morescenespage;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ActivityViewModelStoreSupplier extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment fragment;

    public ActivityViewModelStoreSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        // This is resolved on each invocation, and it throws if the fragment is detached at that
        // moment.
        ComponentActivity activity = this.fragment.requireActivity();
        return activity.getViewModelStore();
    }
}
