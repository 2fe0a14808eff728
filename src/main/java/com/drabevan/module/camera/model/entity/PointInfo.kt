package com.drabevan.module.camera.model.entity

/**
 * One point of a cruise task handed to the camera: how long it stays (seconds) and the pan-tilt
 * coordinates x, y (CameraModeFragment builds these from a cruise's nodes).
 */
data class PointInfo(
    var duration: Int = 0,
    var x: Int = 0,
    var y: Int = 0
)
