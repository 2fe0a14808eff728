/*
 * Returns the host activity's default ViewModel factory on each call, and throws
 * IllegalStateException if the fragment is detached.
 */
package com.evririo.aqara.device.settingWidget

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
