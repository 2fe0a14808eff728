package com.evririo.aqara.device.widgets.configslider

import androidx.annotation.Keep
import app.device.util2.JsonUtils
import app.device.util2.TextParseUtils
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElementV2

/**
 * Card of the "config_double_slider" widget in its version 3: a single slider.
 */
@Keep
class ConfigSliderBean(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity) {
    /**
     * The slider's attribute, title and range, from the first UI element (as the temperature
     * widget reads them; an unparsable bound is 0), and its current value once data arrives.
     */
    var dataKey: String = ""
    var title: String = ""
    var maxValue: Int = 0
    var minValue: Int = 0
    var value: Int? = null

    init {
        val element = JsonUtils.parseArray(uiElementStr, UIElementV2::class.java)?.firstOrNull()
        if (element != null) {
            dataKey = element.dataKey ?: ""
            title = TextParseUtils.parseText(element.title?.defaultX)
            maxValue = element.maxValue?.toIntOrNull() ?: 0
            minValue = element.minValue?.toIntOrNull() ?: 0
        }
    }
}
