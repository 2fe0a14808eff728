/*
 * Returns the host activity's ViewModelStore, so ViewModels resolved through it are shared by
 * every fragment of that activity; requireActivity throws when detached.
 */
package com.drabevan.module.position.ui.fragment.address

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * 提供宿主Activity的ViewModelStore
 */
class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        val activity = fragment.requireActivity()
        return activity.viewModelStore
    }
}
