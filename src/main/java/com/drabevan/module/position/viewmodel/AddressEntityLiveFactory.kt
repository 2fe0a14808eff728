/*
 * Supplies a new, empty MutableLiveData for a nullable AddressEntity each time it is invoked.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.module.position.model.entity.result.AddressEntity

object AddressEntityLiveFactory : () -> MutableLiveData<AddressEntity?> {
    override fun invoke(): MutableLiveData<AddressEntity?> = MutableLiveData()
}
