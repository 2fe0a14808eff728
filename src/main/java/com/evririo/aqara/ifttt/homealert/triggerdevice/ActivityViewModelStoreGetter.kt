/*
 * Returns, on each call, the ViewModel store of the fragment's host activity, so ViewModels share
 * the activity's lifetime; throws if unattached.
 */
package com.evririo.aqara.ifttt.homealert.triggerdevice

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * 获取Fragment所在Activity的ViewModelStore
 * @param fragment Fragment
 */
class ActivityViewModelStoreGetter(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
