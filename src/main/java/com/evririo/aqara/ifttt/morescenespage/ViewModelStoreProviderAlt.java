/*
 * Supplies the host activity's ViewModelStore on each invoke, tying view models obtained through
 * it to the activity's lifetime.
 */
package com.evririo.aqara.ifttt.morescenespage;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProviderAlt
extends Lambda<ViewModelStore>
implements Function0<ViewModelStore> {
    public final Fragment fragment;

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        ComponentActivity componentActivity = this.fragment.requireActivity();
        return componentActivity.getViewModelStore();
    }

    public ViewModelStoreProviderAlt(Fragment fragment) {
        // Zero is the arity of this Function0; invoke fails with IllegalStateException if called
        // before attachment or after detachment.
        super(0);
        this.fragment = fragment;
    }
}
