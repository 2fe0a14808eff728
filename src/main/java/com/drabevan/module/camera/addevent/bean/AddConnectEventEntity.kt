package com.drabevan.module.camera.addevent.bean

/** Body of the add-link request (link/event/subject/add): the new links of the observing camera. */
class AddConnectEventEntity(
    var linkEvents: List<LinkEvent>,
    var observerSubjectId: String?
)
