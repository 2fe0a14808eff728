package com.drabevan.module.camera.model.entity

/**
 * A camera cruise (a named route through preset positions), as the cruise list
 * (ptz/cruise/list) returns it; id <= 0 means one not saved yet.
 */
class CruiseEntity {
    var id: Int = 0
    var did: String = ""
    var name: String = ""
    var type: Int = 0
    var positionList: MutableList<CruiseNode> = mutableListOf()

    /** Row state of the panel's cruise list: this cruise is the one the camera runs now. */
    var isCurrentRun: Boolean = false

    /** Takes over every field of source; the nodes are copied, so editing this leaves source as it was. */
    fun deepCopy(source: CruiseEntity) {
        id = source.id
        did = source.did
        name = source.name
        type = source.type
        positionList = source.positionList.map { it.copy() }.toMutableList()
    }
}
