/*
 * Drops, in place, every LANDeviceEntity whose address is null, empty or whitespace-only, and
 * returns that same list object, so the caller's list changes too.
 */
package com.evririo.aqara.viewmodel

import com.evririo.aqara.device.adddevicepage.bean.LANDeviceEntity
import io.reactivex.functions.Function

object EmptyAddressFilter : Function<MutableList<LANDeviceEntity>, MutableList<LANDeviceEntity>> {
    override fun apply(lanDevices: MutableList<LANDeviceEntity>): MutableList<LANDeviceEntity> {
        // removeAll mutates the input; an empty list passes through unchanged.
        lanDevices.removeAll(EmptyAddressPredicate::hasEmptyAddress)
        return lanDevices
    }

    private object EmptyAddressPredicate {
        fun hasEmptyAddress(entity: LANDeviceEntity): Boolean {
            val address = entity.address
            return address.isNullOrBlank()
        }
    }
}
