package com.drabevan.module.camera.lg.entity

/**
 * The alert settings of an LG hub, as the hub alert page edits them and sends them
 * (uplusmanager/alert/edit/info): the alarm sound (its index), its volume and how long the alert
 * lasts (delaySusTime, s). Equal settings compare equal, so the page can tell unsaved changes.
 */
data class HubAlertConfigEntity(
    var did: String? = null,
    var sound: Int = 0,
    var volume: Int = 0,
    var delaySusTime: Int = 0
) : Cloneable {
    public override fun clone(): HubAlertConfigEntity = copy()
}
