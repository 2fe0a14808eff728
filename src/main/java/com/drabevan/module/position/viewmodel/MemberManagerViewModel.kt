package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.external.base.viewmodel.BaseViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.repository.HomeShareRepository
import com.uber.autodispose.AutoDispose

/**
 * The member page's state: its child page (agreed or waiting member) posts to pop when it is done
 * with the member (removed, invitation undone), and the member page goes back.
 */
class MemberManagerViewModel : BaseViewModel() {
    val pop: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    private val homeShareRepository: HomeShareRepository by lazy(RepositoryFactory.INSTANCE)

    /** The cloud's answer to ending a share (an invitation undone). */
    val removeResult: MutableLiveData<ApiResponseWithJava<String>> by lazy { MutableLiveData<ApiResponseWithJava<String>>() }

    fun removeShare(shareId: String) {
        homeShareRepository.removeShare(shareId)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { removeResult.postValue(it) }
    }
}
