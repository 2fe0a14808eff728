package com.drabevan.module.camera.aqara.settingpage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the default ViewModel factory of the activity hosting the given fragment.
 */
class ViewModelFactoryLookup(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Pairs with the activity store so ViewModels are created with the activity's default
        // factory; throws when detached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
