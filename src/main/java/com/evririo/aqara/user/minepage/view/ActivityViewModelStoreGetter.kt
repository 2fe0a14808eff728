package com.evririo.aqara.user.minepage.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the host activity's store, so view models are shared with the activity and its other
 * fragments; throws if the fragment is not attached.
 */
class ActivityViewModelStoreGetter(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity()
        .viewModelStore
}
