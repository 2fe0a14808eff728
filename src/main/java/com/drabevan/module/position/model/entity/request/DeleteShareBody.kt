package com.drabevan.module.position.model.entity.request

/**
 * Removes the share messages of one source type between two time stamps.
 */
data class DeleteShareBody(val startTime: String, val endTime: String, val type: Int)
