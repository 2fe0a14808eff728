package com.drabevan.module.position.model.entity.result

/**
 * The number of rooms in a position.
 */
class RoomCountEntity {
    var count: Int = 0
}
