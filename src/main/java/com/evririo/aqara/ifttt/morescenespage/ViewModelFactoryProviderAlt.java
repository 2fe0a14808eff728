/*
 * Returns the host activity's default ViewModel factory each time invoke runs, for use as a lazily
 * called factory supplier.
 */
package com.evririo.aqara.ifttt.morescenespage;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProviderAlt
extends Lambda<ViewModelProvider.Factory>
implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;

    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        ComponentActivity componentActivity = this.fragment.requireActivity();
        return componentActivity.getDefaultViewModelProviderFactory();
    }

    public ViewModelFactoryProviderAlt(Fragment fragment) {
        // The zero passed up is the lambda's arity; invoke throws IllegalStateException if the
        // fragment has no activity at that moment.
        super(0);
        this.fragment = fragment;
    }
}
