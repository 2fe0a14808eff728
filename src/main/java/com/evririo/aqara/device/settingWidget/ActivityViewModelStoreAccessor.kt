/*
 * Returns the host activity's ViewModelStore, so ViewModels fetched through it are scoped to that
 * activity.
 */
package com.evririo.aqara.device.settingWidget

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreAccessor(val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
