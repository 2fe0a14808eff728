package com.drabevan.module.camera.model.entity

/** The attributes of one subject (device) to subscribe to or unsubscribe from. */
class AttrData(
    var attrs: List<String>,
    var subjectId: String
)
