package com.drabevan.module.position.model.entity.request

/**
 * A page of share messages: size messages from startIndex, in the message states of
 * getMessageStates().
 */
data class QueryShareBody(
    val size: Int,
    val startIndex: Int,
    val states: ArrayList<String> = QueryShareBodyKt.getMessageStates()
)
