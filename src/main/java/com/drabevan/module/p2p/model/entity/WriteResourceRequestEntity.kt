package com.drabevan.module.p2p.model.entity

import com.google.gson.annotations.SerializedName

/** Body of the resource write (res/write): each key a resource of the subject, with its new value. */
class WriteResourceRequestEntity {
    var subjectId: String? = null
    @SerializedName("data")
    var writeResRequestData: Map<String, Any>? = null
}
