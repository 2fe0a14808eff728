/*
 * Returns the host activity's ViewModelStore, so ViewModels are shared at activity scope; throws
 * when detached.
 */
package com.drabevan.module.camera.lg.uplusbox.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
