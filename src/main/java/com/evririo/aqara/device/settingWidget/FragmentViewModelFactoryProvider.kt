package com.evririo.aqara.device.settingWidget

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// Resolves the factory from the host activity, not from the fragment itself.
class FragmentViewModelFactoryProvider(val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * Same as the store lookup: requireActivity throws if the fragment is not attached yet.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
