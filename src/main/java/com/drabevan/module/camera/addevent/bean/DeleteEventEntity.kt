package com.drabevan.module.camera.addevent.bean

/** Body of the delete-link request (link/event/subject/delete): the ids of the links to delete from the observing camera. */
class DeleteEventEntity(
    var linkEventIds: List<String?>?,
    var observerSubjectId: String?
)
