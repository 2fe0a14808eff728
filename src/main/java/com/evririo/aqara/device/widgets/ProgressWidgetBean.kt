package com.evririo.aqara.device.widgets

import androidx.annotation.Keep
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean

/**
 * Card of the "config_progress" widget shown as a progress bar.
 */
@Keep
class ProgressWidgetBean(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity)
