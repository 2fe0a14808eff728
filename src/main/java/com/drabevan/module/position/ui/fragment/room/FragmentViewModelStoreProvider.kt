/*
 * Function object yielding the ViewModelStore of whichever owner ownerProducer returns, calling
 * the producer anew on each invocation.
 */
package com.drabevan.module.position.ui.fragment.room

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FragmentViewModelStoreProvider constructor(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}
