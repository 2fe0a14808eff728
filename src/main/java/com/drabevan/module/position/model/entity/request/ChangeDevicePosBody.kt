package com.drabevan.module.position.model.entity.request

/**
 * Body of the device assign request: the devices and the position they move to.
 */
data class ChangeDevicePosBody(val dids: List<String>, val positionId: String)
