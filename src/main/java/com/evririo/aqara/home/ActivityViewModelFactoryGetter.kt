/*
 * Lazily returns the default ViewModel factory of the fragment's host activity, so view models can
 * be activity-scoped.
 */
package com.evririo.aqara.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetter(val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException if the fragment is not attached when
        // invoked.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
