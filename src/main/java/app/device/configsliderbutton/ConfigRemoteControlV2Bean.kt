/*
 * Reads the widget's UI element array into a left button, a middle slider and a right button,
 * keeping each button's first two value entries and the slider's "disable" rule. It then keeps
 * those elements current as device data arrives. Construction parses everything once from
 * uiElementStr. After that, needUpdateByAttr(dataKey, data) copies each incoming value into every
 * element whose dataKey matches. It also recomputes sliderDisabled when the incoming key is the
 * one named in the disable rule.
 */
package app.device.configsliderbutton

import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElementV2
import com.evririo.aqara.device.devicewidgets.WidgetData
import app.device.util2.JsonUtils
import app.device.util2.TextParseUtils

class ConfigRemoteControlV2Bean(pelraRoEntity: PelraRoEntity) :
    BaseWidgetBean(pelraRoEntity) {
    /**
     * Starts as an empty element so the dataKey comparisons in needUpdateByAttr still run when the
     * array has no "left_button" entry.
     */
    var leftButton: UIElementV2 = UIElementV2()
    /**
     * Only valueList entries at index 0 and 1 are kept for each button; any further entries are
     * ignored.
     */
    var leftButtonFirstValue: JSONObject = JSONObject()
    var leftButtonSecondValue: JSONObject = JSONObject()
    var sliderElement: UIElementV2 = UIElementV2()
    var rightButton: UIElementV2 = UIElementV2()
    var rightButtonFirstValue: JSONObject = JSONObject()
    var rightButtonSecondValue: JSONObject = JSONObject()
    var disableDataKey: String = ""
    var disableValue = mutableListOf<String>()
    /**
     * Stays false until data for disableDataKey arrives, and is only recomputed then.
     */
    var sliderDisabled = false

    init {
        if (uiElementStr.isNotBlank()) {
            val uiArray = JsonUtils.parseArray(uiElementStr, UIElementV2::class.java)
            uiArray.forEach {
                // Elements with a null key or an unrecognised key are skipped; a repeated key
                // overwrites the element stored earlier.
                it?.key?.let { key ->
                    when (key) {
                        "left_button" -> {
                            leftButton = it
                            leftButton.valueList?.forEachIndexed { index, item ->
                                val jsonObject = item as JSONObject
                                when (index) {
                                    0 -> {
                                        leftButtonFirstValue = jsonObject
                                    }
                                    1 -> {
                                        leftButtonSecondValue = jsonObject
                                    }
                                }
                            }
                        }
                        "middle_slider" -> {
                            sliderElement = it
                            // The "disable" rule holds "<dataKey>==<values>"
                            sliderElement.rule?.getString("disable")?.split("==").let { list ->
                                if (list != null && list.size == 2) {
                                    disableDataKey = TextParseUtils.parseTextToDataKey(list[0]).trim()
                                    disableValue = TextParseUtils.parseTextToValueList(list[1].trim())
                                }
                            }
                        }
                        "right_button" -> {
                            rightButton = it
                            rightButton.valueList?.forEachIndexed { index, item ->
                                val jsonObject = item as JSONObject
                                when (index) {
                                    0 -> {
                                        rightButtonFirstValue = jsonObject
                                    }
                                    1 -> {
                                        rightButtonSecondValue = jsonObject
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The string form defers entirely to needUpdateByUIElement from the base class.
     */
    override fun needUpdateByAttr(attr: String, value: String): Boolean {
        return needUpdateByUIElement(attr, value)
    }

    override fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        // The base result is ignored; this override reports true for every key.
        super.needUpdateByAttr(dataKey, data)
        // The checks are independent, so one data item can update the slider, both buttons and the
        // disabled flag together if they share a key.
        if (sliderElement.dataKey == dataKey) {
            sliderElement.value = data.value
        }
        if (leftButton.dataKey == dataKey) {
            leftButton.value = data.value
        }
        if (rightButton.dataKey == dataKey) {
            rightButton.value = data.value
        }
        if (disableDataKey == dataKey) {
            // For example, if disableValue holds "0" and "1", a value of "1" disables the slider
            // and a later "2" enables it again.
            sliderDisabled = disableValue.contains(data.value)
        }
        return true
    }
}
