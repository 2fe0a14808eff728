/*
 * Supplies the ViewModel factory of the fragment's host activity, so view models created through
 * it use the activity's default factory.
 */
package com.evririo.aqara.ifttt.morescenespage;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider
extends Lambda<ViewModelProvider.Factory>
implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;

    @Override
    @NotNull
    public final ViewModelProvider.Factory invoke() {
        ComponentActivity componentActivity = this.fragment.requireActivity();
        return componentActivity.getDefaultViewModelProviderFactory();
    }

    public ViewModelFactoryProvider(Fragment fragment) {
        // Arity 0 matches Function0; invoke calls requireActivity, which throws
        // IllegalStateException when the fragment is not attached.
        super(0);
        this.fragment = fragment;
    }
}
