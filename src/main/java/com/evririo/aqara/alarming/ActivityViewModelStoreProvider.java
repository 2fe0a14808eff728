/*
 * Supplies the view model store of the fragment's host activity, read at invoke time. View models
 * created in that store are shared with the activity and its other fragments.
 */
package com.evririo.aqara.alarming;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment fragment;

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        // The fragment must be attached by now, or requireActivity throws.
        ComponentActivity it = this.fragment.requireActivity();
        return it.getViewModelStore();
    }

    public ActivityViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
