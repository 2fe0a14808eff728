package com.drabevan.module.p2p.model.entity

/** Body of the resource write (res/write): each key a resource of the subject, with its new value. */
class WriteResourceRequestEntity {
    var subjectId: String? = null
    var writeResRequestData: Map<String, Any>? = null
}
