/*
 * Returns a new, unset MutableLiveData for a nullable AddressInfo on every invocation.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.module.position.model.entity.result.AddressInfo

object AddressInfoLiveFactory : () -> MutableLiveData<AddressInfo?> {
    override fun invoke(): MutableLiveData<AddressInfo?> = MutableLiveData()
}
