/*
 * Opens the device diagnostic screen when the title bar's retry action fires. It passes a new
 * BlockDetailEntity whose subject id and model are copied from the device given at construction,
 * and it starts the screen from the fragment's context.
 */
package com.evririo.aqara.device.settingWidget

import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.main.DeviceDiagnosticActivity
import com.drabevan.module.camera.lg.entity.BlockDetailEntity

class DiagnosticRetryListener(
        private val device: BaseDeviceEntity,
        private val fragment: SettingPageListViewFragment
) : TitleBar.OnRetryListener {
    override fun onRetry() {
        val entity = BlockDetailEntity()
        entity.subjectId = device.did
        entity.subjectModel = device.model
        DeviceDiagnosticActivity.start(fragment.context, entity)
    }
}
