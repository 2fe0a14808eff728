/*
 * Function object yielding the ViewModelStore of the owner ownerProducer returns, re-invoking the
 * producer on each call.
 */
package com.drabevan.module.position.ui.fragment.room

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class SecondFragmentViewModelStoreProvider constructor(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}
