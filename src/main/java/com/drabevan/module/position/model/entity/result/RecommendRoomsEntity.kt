package com.drabevan.module.position.model.entity.result

/**
 * A room name the server recommends for a new home.
 */
class RecommendRoomsEntity {
    var roomName: String = ""
    // The wallpaper the recommended room starts with (read by ChangeRoomViewModel).
    var background: String = ""
}
