/*
 * Returns the host activity's ViewModelStore, so view models kept through it are scoped to the
 * activity rather than to the fragment.
 */
package com.evririo.aqara.ifttt.morescenespage;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider
extends Lambda<ViewModelStore>
implements Function0<ViewModelStore> {
    public final Fragment fragment;

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        ComponentActivity componentActivity = this.fragment.requireActivity();
        return componentActivity.getViewModelStore();
    }

    public ViewModelStoreProvider(Fragment fragment) {
        // Arity 0 for Function0; requireActivity in invoke throws IllegalStateException while the
        // fragment is detached.
        super(0);
        this.fragment = fragment;
    }
}
