package com.drabevan.module.p2p.model.entity

/** Body of the resource query (res/query): the subjects and their options to read. */
class ReadResourceRequestEntity {
    var writeResRequestData: List<ReadResRequestData>? = null
}
