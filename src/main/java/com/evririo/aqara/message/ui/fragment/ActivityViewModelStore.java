package com.evririo.aqara.message.ui.fragment;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;

import v.b3.v.a;
import v.b3.w.k0;
import v.b3.w.m0;

/**
 * Supplies the host activity's ViewModelStore, so view models obtained through it are shared with
 * the activity and outlive this fragment.
 */
public final class ActivityViewModelStore extends m0<ViewModelStore> implements a<ViewModelStore> {
    public final Fragment fragment;

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        // Throws IllegalStateException if the fragment is not attached to an activity.
        ComponentActivity activity = this.fragment.requireActivity();
        k0.a(activity, "requireActivity()");
        ViewModelStore viewModelStore = activity.getViewModelStore();
        k0.a(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }

    public ActivityViewModelStore(Fragment fragment) {
        // The 0 passed up is the arity of this no-argument function.
        super(0);
        this.fragment = fragment;
    }
}
