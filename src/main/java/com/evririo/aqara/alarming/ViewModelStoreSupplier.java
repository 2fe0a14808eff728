/*
 * Supplies the host activity's view-model store as a zero-argument function, so view models kept
 * there live as long as the activity and are shared with it.
 */
package com.evririo.aqara.alarming;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment fragment;

    public ViewModelStoreSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        // requireActivity throws when the fragment is detached, so the first lazy access must
        // happen after attachment.
        ComponentActivity activity = this.fragment.requireActivity();
        return activity.getViewModelStore();
    }
}
