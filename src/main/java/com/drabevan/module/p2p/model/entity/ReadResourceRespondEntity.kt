package com.drabevan.module.p2p.model.entity

/** One resource value of a resource query's answer: the resource name and its value as text. */
class ReadResourceRespondEntity(
    val attr: String? = null,
    val value: String? = null
)
