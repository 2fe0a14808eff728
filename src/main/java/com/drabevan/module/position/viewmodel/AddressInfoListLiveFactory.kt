/*
 * Creates a new MutableLiveData holding a nullable response wrapper around a mutable AddressInfo
 * list; each invoke returns a distinct, unset instance.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.AddressInfo

object AddressInfoListLiveFactory : () -> MutableLiveData<ApiResponseWithJava<MutableList<AddressInfo>>?> {
    override fun invoke(): MutableLiveData<ApiResponseWithJava<MutableList<AddressInfo>>?> = MutableLiveData()
}
