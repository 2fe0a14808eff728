/*
 * Supplies the host activity's ViewModelStore, so fragments share activity-scoped ViewModels;
 * requireActivity throws when the fragment is detached.
 */
package com.drabevan.module.login.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreSupplier(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
