package com.drabevan.module.position.ui.fragment.zone;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the fragment itself as the owner of the view model store
public final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final Fragment fragment;

    @NotNull
    @Override
    public final Fragment invoke() {
        return fragment;
    }

    /**
     * Holds the fragment strongly, so an instance must not outlive it.
     */
    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
