package com.drabevan.module.camera.component.cruise.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Returns the hosting activity's store, so view models fetched through it are shared with the
 * activity and its other fragments.
 * Supplies the activity's store so view models outlive this fragment; requires the fragment to be
 * attached.
 */
class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
