package com.evririo.aqara.home.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.drabevan.external.http.ApiResponseWithJava
import com.evririo.aqara.device.repository.DeviceApiRepository
import io.reactivex.functions.Predicate

/**
 * Preview detail screen; its view model is shared through the activity's store.
 */
class HomePreviewDetailFragment : BaseMvkvmActivityFragment<FragmentHomePreviewDetailBinding, HomePreviewDetailViewModel>() {

    override fun getLayoutId() = R.layout.fragment_home_preview_detail

    override fun getModel() = HomePreviewDetailViewModel::class.java

    class HomePreviewDetailStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
        override fun invoke() = fragment.requireActivity().viewModelStore
    }

    class HomePreviewDetailFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory

    }

    /**
     * Same result as the factory provider above; both hand back the activity's default factory.
     */
    class HomePreviewDetailFactorySupplier(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory

    }

    class HomePreviewDetailStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
        override fun invoke() = fragment.requireActivity().viewModelStore

    }

    /**
     * Lets through only responses still loading, dropping finished results.
     */
    object LoadingResponseFilter : Predicate<ApiResponseWithJava<String>> {

        override fun test(it: ApiResponseWithJava<String>) = it.isLoading

    }

    object DeviceRepositoryProvider : () -> DeviceApiRepository {

        /**
         * Builds a new repository on every call instead of reusing one.
         */
        override fun invoke() = DeviceApiRepository()

    }

}
