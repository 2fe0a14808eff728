package com.evririo.aqara.device.settingWidget

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

// Resolves the store from the host activity, not from the fragment itself.
class FragmentViewModelStoreProvider(val fragment: Fragment) : () -> ViewModelStore {
    /**
     * Calls requireActivity, so invoking this before the fragment is attached throws
     * IllegalStateException.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
