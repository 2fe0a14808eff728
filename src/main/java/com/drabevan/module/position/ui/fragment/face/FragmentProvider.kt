/*
 * Wraps a fragment as a provider function that always returns that same fragment.
 */
package com.drabevan.module.position.ui.fragment.face

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
