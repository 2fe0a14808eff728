package com.drabevan.module.camera.component

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Lazily obtains the [ViewModelStore] set on a [ViewModelStoreOwner].
 *
 * @param ownerProducer Produces the [ViewModelStoreOwner] from which to extract the [ViewModelStore]
 */
class PlaybackViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    /**
     * The owner is produced on every call rather than captured once, so the store comes from the
     * owner current at that moment.
     */
    override operator fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
