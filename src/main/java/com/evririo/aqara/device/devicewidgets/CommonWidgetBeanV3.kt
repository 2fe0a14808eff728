package com.evririo.aqara.device.devicewidgets

import androidx.annotation.Keep
import com.evririo.aqara.device.PelraRoEntity

/**
 * Card of the "show_single_info"/"show_common_info" widgets in their version 3.
 */
@Keep
class CommonWidgetBeanV3(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity)
