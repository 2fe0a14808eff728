/*
 * Returns the host activity's default ViewModel factory on each call; requireActivity throws if
 * the fragment is detached.
 */
package com.drabevan.module.camera.lg.uplusbox.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetter(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
