package com.drabevan.module.camera.model.entity

/**
 * Body of the preset sort request (ptz/position/sort), sent as it is: the order of the presets
 * in it is the new order (did: the camera; ids: its preset ids, first to last).
 */
class PresetPositionSortEntity {
    var did: String = ""
    var ids: MutableList<Int> = mutableListOf()
}
