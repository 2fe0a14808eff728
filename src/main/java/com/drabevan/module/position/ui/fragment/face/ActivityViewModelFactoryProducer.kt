/*
 * Supplies the host activity's default view-model factory when invoked; the activity is looked up
 * only at call time.
 */
package com.drabevan.module.position.ui.fragment.face

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(
	private val fragment: Fragment,
) : (() -> ViewModelProvider.Factory) {
	
	override fun invoke(): ViewModelProvider.Factory {
		return fragment.requireActivity().defaultViewModelProviderFactory
	}
}
