/*
 * Each call invokes the owner producer afresh and returns that owner's view-model store, so the
 * owner is resolved lazily.
 */
package com.drabevan.module.position.ui.fragment.face

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProducer(
	private val ownerProducer: () -> ViewModelStoreOwner,
) : (() -> ViewModelStore) {
	
	override fun invoke(): ViewModelStore {
		return ownerProducer().viewModelStore
	}
}
