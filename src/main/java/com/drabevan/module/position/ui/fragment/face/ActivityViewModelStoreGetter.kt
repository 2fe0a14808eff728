/*
 * Yields the host activity's ViewModelStore when invoked, so ViewModels kept there are scoped to
 * the activity.
 */
package com.drabevan.module.position.ui.fragment.face

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreGetter(private val fragment: Fragment) : () -> ViewModelStore {
    /**
     * requireActivity throws if the fragment is not attached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
