package app.device.remotecontrol.config

import com.evririo.aqara.device.devicewidgets.UIElement

/**
 * One single button of a remote-control panel: its shown name and icon, whether it is disabled,
 * and the UI element it sends to.
 */
class ControlButtonBean(
    var name: String,
    var iconName: String,
    var disabled: Boolean,
    var uiElement: UIElement?
)
