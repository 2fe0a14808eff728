/*
 * Hands back the fragment given at construction each time it is invoked.
 */
package com.drabevan.module.position.ui.fragment.face

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(
	private val fragment: Fragment,
) : (() -> Fragment) {
	
	override fun invoke(): Fragment {
		return fragment
	}
}
