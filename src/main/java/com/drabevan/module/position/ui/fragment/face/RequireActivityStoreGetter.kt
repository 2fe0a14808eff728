/*
 * Gives the fragment's activity ViewModelStore on each call, scoping ViewModels to the activity;
 * requires an attached fragment.
 */
package com.drabevan.module.position.ui.fragment.face

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class RequireActivityStoreGetter(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
