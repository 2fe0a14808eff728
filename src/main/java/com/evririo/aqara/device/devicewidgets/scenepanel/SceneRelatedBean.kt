package com.evririo.aqara.device.devicewidgets.scenepanel

import androidx.annotation.Keep

/**
 * A scene bound to a button (config slot) of a scene panel: the slot, the scene (subject) with
 * its name and icon, the subject type (1 a scene, 2 an empty slot), the slot's value and its
 * state.
 */
@Keep
data class SceneRelatedBean(
    var configId: Int? = null,
    var iconId: String? = null,
    var name: String? = null,
    var subjectId: String? = null,
    var subjectType: Int? = null,
    var configValue: Int? = null,
    var state: Int? = null
)
