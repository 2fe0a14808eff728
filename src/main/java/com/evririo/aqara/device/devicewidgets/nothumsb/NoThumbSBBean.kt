package com.evririo.aqara.device.devicewidgets.nothumsb

import androidx.annotation.Keep
import app.device.util2.JsonUtils
import app.device.util2.TextParseUtils
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElement

/**
 * Card of the "config_progress" widgets: a progress bar without a thumb. Its first UI element
 * names the data key and the title; the holder fills the value and the range from the data.
 */
@Keep
class NoThumbSBBean(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity) {
    var dataKey: String = ""
    var title: String = ""
    var value: Int? = null
    var maxValue: Int = 0
    var minValue: Int = 0

    init {
        JsonUtils.parseArray(uiElementStr, UIElement::class.java)?.firstOrNull()?.let {
            dataKey = it.dataKey ?: ""
            title = TextParseUtils.parseText(it.title) ?: ""
        }
    }
}
