/*
 * Returns the host activity's view-model store when invoked, so view models can be shared at
 * activity scope.
 */
package com.drabevan.module.position.ui.fragment.face

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(
	private val fragment: Fragment,
) : (() -> ViewModelStore) {
	
	override fun invoke(): ViewModelStore {
		return fragment.requireActivity().viewModelStore
	}
}
