/*
 * Returns the fragment it was built with, unchanged, on every call.
 */
package com.drabevan.module.login.ui.fragment

import androidx.fragment.app.Fragment

class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
