/*
 * Declares a home preview page's layout and view model class, plus helpers: two providers return
 * the host activity's ViewModelStore and default factory, and a comparator orders preview beans.
 */
package com.evririo.aqara.home.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.home.preview.HomePreviewBean

class HomePreViewFragment : BaseMvkvmActivityFragment<FragmentHomePreviewBinding, HomePreViewViewModel>() {

    override fun getLayoutId() = R.layout.fragment_home_preview

    override fun getModel() = HomePreViewViewModel::class.java

    class HomePreViewStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
        override fun invoke() = fragment.requireActivity().viewModelStore
    }

    class HomePreViewFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
    }

    // Orders preview beans by index; anything else sorts as null.
    class PriorityComparator<T> : Comparator<T> {
        /**
         * compareValues places null first, so anything without an index comes before indexed
         * beans; indexes 3 and 1 compare as positive.
         */
        override fun compare(o1: T, o2: T) = compareValues(
            (o1 as? HomePreviewBean)?.index,
            (o2 as? HomePreviewBean)?.index
        )

    }

}
