package com.drabevan.module.camera.component

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * @param ownerProducer Produces the [ViewModelStoreOwner] from which to extract the [ViewModelStore]
 */
class ControllerViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    /**
     * The owner is produced on each call, so the store is read from the owner only when the store
     * is requested.
     */
    override operator fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
