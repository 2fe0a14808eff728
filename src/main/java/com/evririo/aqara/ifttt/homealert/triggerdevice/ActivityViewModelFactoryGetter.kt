/*
 * Returns, on each call, the default ViewModel factory of the fragment's host activity; calling it
 * before the fragment is attached throws.
 */
package com.evririo.aqara.ifttt.homealert.triggerdevice

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Activity生命周期范围的ViewModelFactory
 * @param fragment Fragment
 */
class ActivityViewModelFactoryGetter(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
