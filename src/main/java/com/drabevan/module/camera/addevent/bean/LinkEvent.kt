package com.drabevan.module.camera.addevent.bean

/** One event link to add: the event (definition and type) of a subject (device) and the colour it is marked with. */
class LinkEvent(
    var color: String?,
    var eventDefinitionId: String?,
    var linkEventType: Int?,
    var subjectId: String?,
    var subjectModel: String?
)
