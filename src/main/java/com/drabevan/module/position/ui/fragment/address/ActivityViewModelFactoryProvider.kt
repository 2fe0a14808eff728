/*
 * Supplies, on every call, the default ViewModel factory of the fragment's host activity;
 * requireActivity throws IllegalStateException if the fragment is not attached.
 */
package com.drabevan.module.position.ui.fragment.address

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * 提供宿主Activity默认的ViewModel工厂
 */
class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val activity = fragment.requireActivity()
        return activity.defaultViewModelProviderFactory
    }
}
