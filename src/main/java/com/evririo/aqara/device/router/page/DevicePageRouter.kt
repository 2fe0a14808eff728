package com.evririo.aqara.device.router.page

import android.app.Activity
import app.camera.p2p.CastHelper
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.devicepage.DeviceMainActivity

/**
 * Opens a device's page (DeviceMainActivity) for the models whose page is the app's control
 * template, the "control" view configuration, rather than a page of their own.
 */
object DevicePageRouter {

    fun isSupported(model: String?): Boolean = CastHelper.supportsNoModelByAppView(model, "control")

    /** fromPanel: opened from a home card rather than from a list; the page is the same. */
    fun open(activity: Activity?, device: BaseDeviceEntity, fromPanel: Boolean) {
        if (activity == null) {
            return
        }
        DeviceMainActivity.start(activity, device)
    }
}
