/*
 * Returns the host activity's ViewModelStore when invoked, so a fragment can share view models
 * with its activity.
 */
package com.drabevan.module.camera.lg.settingpage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
