/*
 * Supplies the default ViewModel factory of the fragment's host activity; requireActivity throws
 * if the fragment is not attached.
 */
package com.evririo.aqara.device.settingpage.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryGetter(val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
