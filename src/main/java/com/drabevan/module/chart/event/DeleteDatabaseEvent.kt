package com.drabevan.module.chart.event

/**
 * Posted on EventBus once the chart history kept on the phone for the device did was dropped.
 */
class DeleteDatabaseEvent(val did: String)
