/*
 * Supplies the ViewModelStore of whatever owner the wrapped function returns, asking that function
 * again on each call.
 */
package com.drabevan.module.position.ui.fragment.wallpaper

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Maps the [ownerProducer] to its corresponding [ViewModelStore].
 */
class ViewModelStoreProvider(
    private val ownerProducer: () -> Any
) : () -> ViewModelStore {

    /**
     * The store is looked up at call time, so a producer that returns a different owner later
     * yields that owner's store.
     */
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
