package com.drabevan.module.camera.model.entity

/**
 * A cruise as a task for the camera: the cruise id, the number of points and the points in order
 * (CameraModeFragment.convertCruiseEntityToCruiseTask).
 */
class CruiseTaskEntity {
    var id: Int = 0
    var pointNum: Int = 0
    var pointInfo: MutableList<PointInfo> = mutableListOf()
}
