package com.drabevan.module.camera.model.entity

/**
 * A pan-tilt preset position of a camera, as the preset list (ptz/position/list) returns it and as
 * a new preset is sent (did, name, position, imgUrl, secretKey). imgUrl is the snapshot taken when
 * the preset was saved, encrypted with secretKey. isSelected, isLoading and dragEnable are the
 * preset list's row state (the current preset, a move in progress, the edit mode's drag handle).
 */
data class PresetPositionEntity(
    var id: Int = 0,
    var did: String? = null,
    var name: String? = null,
    var position: String? = null,
    var imgUrl: String? = null,
    var secretKey: String? = null,
    var type: Int = 0,
    var isSelected: Boolean = false,
    var isLoading: Boolean = false,
    var dragEnable: Boolean = false
)
