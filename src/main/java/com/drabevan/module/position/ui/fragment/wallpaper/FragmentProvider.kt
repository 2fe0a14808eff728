/*
 * Wraps one fragment as a function that returns that same instance on every call.
 */
package com.drabevan.module.position.ui.fragment.wallpaper

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
