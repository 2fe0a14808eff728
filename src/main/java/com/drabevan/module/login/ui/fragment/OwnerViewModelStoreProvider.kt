/*
 * Turns a producer of a ViewModelStoreOwner into a producer of its store, looking up the owner
 * again on each call.
 */
package com.drabevan.module.login.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
