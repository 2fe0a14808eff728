package com.evririo.aqara.message.ui.fragment;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import v.b3.v.a;
import v.b3.w.k0;
import v.b3.w.m0;

/**
 * Supplies the host activity's default factory, to pair with the activity's ViewModelStore so
 * shared view models are built the way the activity would build them.
 */
public final class ActivityViewModelFactory extends m0<ViewModelProvider.Factory> implements a<ViewModelProvider.Factory> {
    public final Fragment fragment;

    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        // Only valid once the fragment is attached; requireActivity throws IllegalStateException
        // otherwise.
        ComponentActivity activity = this.fragment.requireActivity();
        k0.a(activity, "requireActivity()");
        ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
        k0.a(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }

    public ActivityViewModelFactory(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
