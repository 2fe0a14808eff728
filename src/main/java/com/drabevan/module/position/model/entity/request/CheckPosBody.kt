package com.drabevan.module.position.model.entity.request

/**
 * Body of the batch "do these positions exist" query.
 */
data class CheckPosBody(val positionIds: List<String>)
