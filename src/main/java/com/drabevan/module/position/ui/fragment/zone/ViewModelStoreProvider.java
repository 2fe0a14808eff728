/*
 * Produces a ViewModelStore by invoking the owner producer and asking the result for its store,
 * which is fetched anew on each invoke. The cast requires the producer to return a
 * ViewModelStoreOwner, which the fragment returned by FragmentProvider is.
 */
package com.drabevan.module.position.ui.fragment.zone;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Function0 ownerProducer;

    @NotNull
    @Override
    public final ViewModelStore invoke() {
        return ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
    }

    public ViewModelStoreProvider(Function0 function0) {
        super(0);
        ownerProducer = function0;
    }
}
