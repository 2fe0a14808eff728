/*
 * Supplies a ViewModelStore when invoked: it calls the stored producer to get an owner and returns
 * that owner's store, so the owner is resolved at call time.
 */
package com.drabevan.module.camera.component.presetposition;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {

    public final Function0 ownerProducer;

    public ViewModelStoreProducer(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        // The producer's result must implement ViewModelStoreOwner, or this cast throws
        // ClassCastException.
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) this.ownerProducer.invoke();
        return viewModelStoreOwner.getViewModelStore();
    }
}
