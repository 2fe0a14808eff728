package com.evririo.aqara.device.devicewidgets.nothumsb

import androidx.annotation.Keep
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean

/**
 * Card of the "config_progress" widgets: a progress bar without a thumb.
 */
@Keep
class NoThumbSBBean(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity)
