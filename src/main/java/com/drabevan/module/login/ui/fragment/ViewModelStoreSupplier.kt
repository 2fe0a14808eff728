/*
 * Calls the producer again on each invoke and returns that owner's ViewModelStore, so the owner is
 * resolved lazily.
 */
package com.drabevan.module.login.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}
