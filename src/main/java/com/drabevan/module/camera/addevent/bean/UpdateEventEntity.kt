package com.drabevan.module.camera.addevent.bean

/**
 * Body of the update-link request (link/event/subject/update): one existing link (eventId) of the
 * observing camera with its colour, event, linked state and subject.
 */
class UpdateEventEntity(
    var color: String?,
    var eventDefinitionId: String?,
    var eventId: String?,
    var linkState: Int?,
    var observerSubjectId: String?,
    var subjectId: String?,
    var subjectModel: String?,
    var linkEventType: Int?
)
