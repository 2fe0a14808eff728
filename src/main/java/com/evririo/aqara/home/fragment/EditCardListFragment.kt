package com.evririo.aqara.home.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean

/**
 * Hosts the card-list editing screen; the three fields below are filled from route arguments
 * before use.
 */
class EditCardListFragment : BaseMvkvmActivityFragment<FragmentEditListInservicesBinding,EditCardListViewModel>() {

    @JvmField
    var positionId: String? = null
    @JvmField
    var detailType: Int? = 1
    @JvmField
    var editData: String? = null
    override fun getLayoutId() = R.layout.fragment_edit_list_inservices
    override fun getModel() = EditCardListViewModel::class.java

    /**
     * Scopes view models to the host activity, so fragments of the same activity share one
     * instance.
     */
    class ActivityViewModelStore(private val fragment: Fragment) : () -> ViewModelStore {
        override fun invoke() = fragment.requireActivity().viewModelStore
    }

    class ActivityViewModelFactory(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
    }

    object EmptyCardListSupplierTwo : () -> List<MainPageServiceCardItemBean> {
        override fun invoke(): List<MainPageServiceCardItemBean> {
            return ArrayList()
        }

    }

    object EmptyCardListSupplierThree : () -> List<MainPageServiceCardItemBean> {
        override fun invoke(): List<MainPageServiceCardItemBean> {
            return ArrayList()
        }

    }

    /**
     * Each call returns a new mutable list, so callers never share state through it.
     */
    object EmptyCardListSupplier : () -> List<MainPageServiceCardItemBean> {
        override fun invoke(): List<MainPageServiceCardItemBean> {
            return ArrayList()

        }
    }

}
