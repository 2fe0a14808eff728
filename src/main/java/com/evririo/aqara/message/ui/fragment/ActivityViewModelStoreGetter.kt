/*
 * Returns the ViewModelStore of the wrapped fragment's host activity, looked up on each call.
 */
package com.evririo.aqara.message.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(val fragment: Fragment) : () -> ViewModelStore {
    public override fun invoke() : ViewModelStore {
        // requireActivity throws IllegalStateException while the fragment is detached.
        return this.fragment.requireActivity().getViewModelStore()
    }
}
