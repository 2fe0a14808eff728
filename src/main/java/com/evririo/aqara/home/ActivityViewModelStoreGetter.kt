/*
 * Lazily returns the host activity's ViewModelStore, letting a fragment share view models with its
 * activity.
 */
package com.evririo.aqara.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
