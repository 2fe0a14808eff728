package com.evririo.aqara.device.devicewidgets

import androidx.annotation.Keep
import app.device.util2.JsonUtils
import com.evririo.aqara.device.PelraRoEntity

/**
 * Card of the "show_single_info"/"show_common_info" widgets in their version 3.
 */
@Keep
class CommonWidgetBeanV3(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity) {
    /**
     * The card's first two UI elements (as CommonWidgetBeanV4 reads them): the first with its
     * next-page action (null when it has none), the second shown on the right; further elements
     * are ignored.
     */
    var firstUIElement: UIElement? = null
    var firstNextPage: String? = null
    var secondUIElement: UIElement? = null

    init {
        val infoUIElementList = JsonUtils.parseArray(uiElementStr, UIElement::class.java)
        if (infoUIElementList != null) {
            if (infoUIElementList.size > 0) {
                firstUIElement = infoUIElementList[0]
                firstNextPage = firstUIElement?.nextPageAction
            }
            if (infoUIElementList.size > 1) {
                secondUIElement = infoUIElementList[1]
            }
        }
    }
}
