/*
 * Supplies the host activity's ViewModelStore, so the fragment shares ViewModels with the
 * activity.
 */
package com.drabevan.module.camera.lg.hub

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val fragment: Fragment) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
