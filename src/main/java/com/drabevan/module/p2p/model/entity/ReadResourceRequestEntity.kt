package com.drabevan.module.p2p.model.entity

import com.google.gson.annotations.SerializedName

/** Body of the resource query (res/query): the subjects and their options to read. */
class ReadResourceRequestEntity {
    @SerializedName("data")
    var writeResRequestData: List<ReadResRequestData>? = null
}
