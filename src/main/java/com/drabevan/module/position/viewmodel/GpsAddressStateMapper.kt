/*
 * Keeps an AddressInfo's addressState only while isGpsOpen reports true for the application
 * context. Otherwise it overwrites the state with "no_get_address", then returns the same, mutated
 * instance.
 */
package com.drabevan.module.position.viewmodel

import androidx.arch.core.util.Function
import com.drabevan.external.utils.isGpsOpen
import com.drabevan.module.position.model.entity.result.AddressInfo
import app.arms.base.util.context.AppContextHolder

object GpsAddressStateMapper : Function<AddressInfo, AddressInfo> {
    override fun apply(input: AddressInfo): AddressInfo {
        input.addressState =
            if (isGpsOpen(AppContextHolder.getContext())) {
                input.addressState
            } else "no_get_address"
        return input
    }
}
