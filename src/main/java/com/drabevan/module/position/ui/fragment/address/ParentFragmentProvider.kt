/*
 * Returns exactly the fragment passed to its constructor, so stores derived from it belong to that
 * fragment.
 */
package com.drabevan.module.position.ui.fragment.address

import androidx.fragment.app.Fragment

/**
 * 以Fragment自身作为ViewModel的持有者
 */
class ParentFragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
