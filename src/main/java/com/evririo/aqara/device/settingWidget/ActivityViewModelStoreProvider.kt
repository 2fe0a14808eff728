/*
 * Returns the host activity's ViewModelStore on each call, and throws IllegalStateException when
 * the fragment is detached.
 */
package com.evririo.aqara.device.settingWidget

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
