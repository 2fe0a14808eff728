/*
 * Creates a new, empty MutableLiveData for a nullable LastSelectedAddressEvent each time the
 * object is invoked.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evririo.aqara.position.event.LastSelectedAddressEvent

object LastSelectedAddressLiveFactory : () -> MutableLiveData<LastSelectedAddressEvent?> {
    override fun invoke(): MutableLiveData<LastSelectedAddressEvent?> = MutableLiveData()
}
