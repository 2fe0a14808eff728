/*
 * Function object that returns the fragment given at construction on every call.
 */
package com.drabevan.module.position.ui.fragment.room

import androidx.fragment.app.Fragment

class FragmentOwnerProvider constructor(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
