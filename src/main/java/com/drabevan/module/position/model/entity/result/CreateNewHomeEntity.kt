package com.drabevan.module.position.model.entity.result

/**
 * Answer of the position create request: the new home's id and its default room's id (if any).
 */
class CreateNewHomeEntity {
    var homeId: String = ""
    var roomId: String = ""
}
