/*
 * Gives the host activity's default view-model factory. requireActivity throws unless the fragment
 * is attached.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactorySupplier(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
