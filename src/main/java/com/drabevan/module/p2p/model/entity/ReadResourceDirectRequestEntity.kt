package com.drabevan.module.p2p.model.entity

/** Body of the direct resource query (res/direct/query), which asks the device itself. */
class ReadResourceDirectRequestEntity {
    var did: String? = null
    var attrs: List<String>? = null
}
