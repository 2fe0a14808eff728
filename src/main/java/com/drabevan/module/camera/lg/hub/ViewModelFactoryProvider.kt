/*
 * Supplies the host activity's default ViewModel factory to a fragment, and throws if the fragment
 * is not attached.
 */
package com.drabevan.module.camera.lg.hub

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val fragment: Fragment) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
