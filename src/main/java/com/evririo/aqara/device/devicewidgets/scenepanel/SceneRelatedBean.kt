package com.evririo.aqara.device.devicewidgets.scenepanel

import androidx.annotation.Keep

/**
 * A scene bound to a button (config slot) of a scene panel: the slot, the scene (subject) with
 * its name and icon, the subject type (1 a scene, 2 an empty slot), the slot's value and its
 * state; for a slot bound to a device, its type, the name of its position and its state (0
 * offline, 2 removed). A slot bound to a device (sub-device) also carries the device's name, model,
 * position and the resource (channel) it stands for; configKey is the slot's key on the server.
 */
@Keep
data class SceneRelatedBean(
    var configId: Int? = null,
    var iconId: String? = null,
    var name: String? = null,
    var subjectId: String? = null,
    var subjectType: Int? = null,
    var configValue: Int? = null,
    var state: Int? = null,
    var type: String? = null,
    var positionName: String? = null,
    var deviceState: Int? = null,
    var configKey: String? = null,
    var subjectName: String? = null,
    var model: String? = null,
    var position: String? = null,
    var resourceId: String? = null,
    var deviceName: String? = null
) {
    /**
     * True while the slot's scene is being set; the row shows its loading spinner.
     */
    var isLoading: Boolean = false
}
