/*
 * Wraps an existing fragment as a function that always returns that same instance.
 */
package com.drabevan.module.login.ui.fragment

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
