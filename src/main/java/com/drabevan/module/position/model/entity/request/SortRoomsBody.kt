package com.drabevan.module.position.model.entity.request

/**
 * Body of the room sort request.
 */
class SortRoomsBody {
    var list: List<SortBody> = ArrayList()
}
