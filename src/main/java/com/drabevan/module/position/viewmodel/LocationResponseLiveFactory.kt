/*
 * Supplies a new MutableLiveData of response wrappers with nullable LocationEntity data; it holds
 * no value until one is set or posted.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.entity.result.LocationEntity

object LocationResponseLiveFactory : () -> MutableLiveData<ApiResponseWithJava<LocationEntity?>> {
    override fun invoke(): MutableLiveData<ApiResponseWithJava<LocationEntity?>> = MutableLiveData()
}
