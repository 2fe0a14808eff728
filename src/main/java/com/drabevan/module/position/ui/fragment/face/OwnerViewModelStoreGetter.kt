/*
 * Resolves a ViewModelStore from a lazily supplied owner; the owner must implement
 * ViewModelStoreOwner or the cast throws.
 */
package com.drabevan.module.position.ui.fragment.face

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerViewModelStoreGetter(private val ownerProducer: () -> Any) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
