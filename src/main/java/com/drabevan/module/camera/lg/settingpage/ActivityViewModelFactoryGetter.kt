/*
 * Returns the default ViewModel factory of the fragment's host activity when invoked, so view
 * models get activity scope.
 */
package com.drabevan.module.camera.lg.settingpage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetter(val fragment: Fragment): () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
