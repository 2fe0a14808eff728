package com.evririo.aqara.device.devicepage.scenepanel

import androidx.annotation.Keep

/**
 * A device that a slot of a scene panel can be bound to, as the server lists the candidates: its
 * id, name, model, the name of its position, the resource (channel) it is bound through and its
 * state.
 */
@Keep
data class SceneRelateSubDeviceBean(
    var did: String? = null,
    var deviceName: String? = null,
    var model: String? = null,
    var positionName: String? = null,
    var resourceId: String? = null,
    var state: String? = null
)
