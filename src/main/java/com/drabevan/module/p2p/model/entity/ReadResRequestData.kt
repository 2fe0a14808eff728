package com.drabevan.module.p2p.model.entity

/** One subject (device) of a resource query, with the resource options to read. */
class ReadResRequestData {
    var subjectId: String? = null
    var options: List<String>? = null
}
