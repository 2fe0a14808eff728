package com.evririo.aqara.device.settingWidget

import com.evririo.aqara.service.bean.RoomsEntity

/**
 * Stateless singleton used as the room-picker callback; a null room is accepted.
 */
object RoomSelectedAction : (RoomsEntity?) -> Unit {
    override fun invoke(room: RoomsEntity?) {
        onRoomSelected(room)
    }

    // Nothing is done after a room is picked.
    private fun onRoomSelected(entity: RoomsEntity?) {
    }

}
