package com.drabevan.module.position.model.entity.request

/**
 * The address and time zone fields of a home to update; an empty text or a negative
 * defaultSummer is left unchanged.
 */
data class UpdatePositionBody(
    val positionId: String,
    val locationId: String,
    val defaultSummer: Int,
    val timeZone: String,
    val timeZoneCity: String
)
