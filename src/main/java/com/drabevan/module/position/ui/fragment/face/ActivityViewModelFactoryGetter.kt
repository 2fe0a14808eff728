/*
 * Lazily supplies the host activity's default ViewModel factory to a fragment; invoking it before
 * the fragment is attached throws.
 */
package com.drabevan.module.position.ui.fragment.face

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryGetter(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
