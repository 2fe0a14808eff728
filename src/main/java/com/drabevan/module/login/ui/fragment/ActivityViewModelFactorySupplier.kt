/*
 * Supplies the host activity's default ViewModel factory; requireActivity throws if it is invoked
 * while the fragment is detached.
 */
package com.drabevan.module.login.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactorySupplier(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
