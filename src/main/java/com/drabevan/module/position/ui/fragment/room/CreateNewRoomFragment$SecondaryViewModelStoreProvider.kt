/*
 * Supplies a ViewModelStore lazily: every call runs ownerProducer again and returns that owner's
 * store, so the owner is found at call time.
 */
package com.drabevan.module.position.ui.fragment.room

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class `CreateNewRoomFragment$SecondaryViewModelStoreProvider`(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
