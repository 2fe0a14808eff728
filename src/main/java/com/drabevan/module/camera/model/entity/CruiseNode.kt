package com.drabevan.module.camera.model.entity

/**
 * One stop of a cruise: the preset position the camera turns to (id, imgUrl, name, position,
 * secretKey, type, as the preset it was made from) and how long it stays there, in seconds. x and
 * y are the pan-tilt coordinates the cruise task hands to the camera.
 */
class CruiseNode(
    var duration: Int = 0,
    var id: Int = 0,
    var imgUrl: String? = null,
    var name: String? = null,
    var position: String? = null,
    var secretKey: String? = null
) {
    var type: Int = 0
    var x: Int = 0
    var y: Int = 0

    /** A copy that shares nothing with this node. */
    fun copy(): CruiseNode {
        val node = CruiseNode(duration, id, imgUrl, name, position, secretKey)
        node.type = type
        node.x = x
        node.y = y
        return node
    }
}
