/*
 * Returns, on each call, the default ViewModel factory of the host activity of the wrapped
 * fragment.
 */
package com.evririo.aqara.overview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetter3(val fragment: Fragment) : () -> ViewModelProvider.Factory {
    public override fun invoke() : ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException while the fragment is detached.
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory()
    }
}
