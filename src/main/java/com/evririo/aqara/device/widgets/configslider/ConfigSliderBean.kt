package com.evririo.aqara.device.widgets.configslider

import androidx.annotation.Keep
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean

/**
 * Card of the "config_double_slider" widget in its version 3: a single slider.
 */
@Keep
class ConfigSliderBean(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity)
