/*
 * Hands a fragment the default ViewModel factory of its hosting activity, which is looked up only
 * when the factory is first invoked.
 */
package com.drabevan.module.camera.component.cruise.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
