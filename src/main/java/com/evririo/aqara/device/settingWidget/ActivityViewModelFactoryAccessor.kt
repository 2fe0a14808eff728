/*
 * Hands out the host activity's default ViewModel factory through a no-argument function, not the
 * fragment's own factory.
 */
package com.evririo.aqara.device.settingWidget

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryAccessor(val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * requireActivity throws IllegalStateException when the fragment is detached.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
