/*
 * A room-selection callback that accepts a possibly null room and does nothing with it.
 */
package com.evririo.aqara.device.settingWidget

import com.evririo.aqara.service.bean.RoomsEntity

object RoomSelectionNoOp : (RoomsEntity?) -> Unit {
    override fun invoke(it: RoomsEntity?) {
        onRoomSelected(it)
    }

    fun onRoomSelected(room: RoomsEntity?) {
    }
}
