/*
 * Gives the host activity's view-model store, so the fragment's view models are shared with the
 * activity.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
