package com.drabevan.module.position.model.entity.request

/**
 * One position and its place in the new order.
 */
data class SortBody(val positionId: String, val sort: Int)
