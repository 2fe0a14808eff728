package com.drabevan.module.camera.aqara.settingpage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the ViewModelStore of the activity hosting the given fragment.
 */
class ViewModelStoreLookup(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Fragments using this store share ViewModels with their activity; throws if the fragment
        // is not attached.
        return fragment.requireActivity().viewModelStore
    }
}
