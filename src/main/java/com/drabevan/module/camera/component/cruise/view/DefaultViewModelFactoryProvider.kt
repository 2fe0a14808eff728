/*
 * Supplies the hosting activity's default view-model factory, read again on each call.
 */
package com.drabevan.module.camera.component.cruise.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException if the fragment is not attached when this
        // is called.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
