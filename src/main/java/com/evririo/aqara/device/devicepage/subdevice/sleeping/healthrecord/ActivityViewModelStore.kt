/*
 * Returns the hosting activity's ViewModelStore on each call, so view models are activity-scoped;
 * throws when the fragment is detached.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
