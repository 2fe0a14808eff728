package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.external.base.viewmodel.BaseViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.repository.HomeShareRepository
import com.uber.autodispose.AutoDispose

/**
 * A member who agreed to share the home: renaming the member (the remark the owner gives the
 * member's account).
 */
class MemberAgreedViewModel : BaseViewModel() {

    private val homeShareRepository: HomeShareRepository by lazy(RepositoryFactory.INSTANCE)

    /** The remark the cloud took, once it took it. */
    val remarkResult: MutableLiveData<ApiResponseWithJava<String>> by lazy { MutableLiveData<ApiResponseWithJava<String>>() }

    fun changeRemark(account: String, remark: String) {
        homeShareRepository.remarkRelation(account, remark)
            .map { if (it.isSuccess || it.isEmpty) ApiResponseWithJava.success(it.message, it.requestId, remark) else it }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { remarkResult.postValue(it) }
    }
}
