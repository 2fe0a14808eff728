/*
 * Builds a remote-control panel from the entity's UI elements: one "circle_btn" panel and any
 * number of "single_btn" buttons. Each button is wrapped in a ControlButtonBean whose name, icon
 * and disabled flag come from the current data. Incoming data for keys covered by a rule refreshes
 * the matching buttons. buttonClicked picks the next value and passes it to changeValues. Name and
 * icon lookup find the valueList entry whose "value" equals the current data value, and fall back
 * to the first entry.
 */
package app.device.remotecontrol.config

import com.alibaba.fastjson.JSON
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElement
import com.evririo.aqara.device.devicewidgets.WidgetData
import app.device.util2.TextParseUtils

class ConfigRemoteControlBean(pelraRoEntity: PelraRoEntity)
    : BaseWidgetBean(pelraRoEntity) {
    var buttons = mutableListOf<ControlButtonBean>()
    /**
     * The last "circle_btn" element wins. While it is null, the panel reports enabled and an empty
     * value list.
     */
    var panelElement: UIElement? = null

    var buttonUiElements = mutableListOf<UIElement>()

    init {
        // The uiElement JSON is serialised and parsed again into typed UIElement objects.
        pelraRoEntity.uiElement.toJSONString().let { uiElementStr ->
            JSON.parseArray(uiElementStr, UIElement::class.java).forEach {
                it.key?.let { key ->
                    when (key) {
                        CIRCLE_BUTTON_KEY -> {
                            panelElement = it
                        }
                        SINGLE_BUTTON_KEY -> {
                            buttonUiElements.add(it)
                        }
                    }
                }
            }
        }
        // Buttons are built after all elements are collected, in array order, from the data
        // present at construction.
        buttonUiElements.forEach {
            buttons.add(ControlButtonBean(getButtonName(it), getButtonIconName(it), it.isUiElementDisabled(), it))
        }
    }

    fun getCircleButtonValues(): MutableList<String> {
        panelElement?.valueList?.let {
            val values: MutableList<String> = mutableListOf()
            // For example, entries with values "up" and "down" give ["up", "down"].
            for (i in 0 until it.size) {
                values.add(it.getJSONObject(i).getString("value"))
            }
            return values
        }
        return mutableListOf()
    }

    fun isPanelEnable():Boolean {
        panelElement?.let {
            return !it.isUiElementDisabled(getDatas())
        }
        return true
    }

    override fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        super.needUpdateByAttr(dataKey, data)
        // Keys with no rule in the entity return false and leave the buttons untouched.
        if (!pelraRoEntity.containsKeyWithRule(dataKey)) return false
        updateButton(data)
        return true
    }

    private fun updateButton(data: WidgetData) {
        for (button in buttons) {
            // Only buttons bound to the incoming key are recomputed.
            if (data.dataKey == button.uiElement?.dataKey) {
                button.name = getButtonName(button.uiElement!!)
                button.iconName = getButtonIconName(button.uiElement!!)
                button.disabled = button.uiElement!!.isUiElementDisabled(getDatas())
            }
        }
    }

    fun getButtonName(element: UIElement): String {
        // With no data for the key, value is null. The fallback reads entry 0, so valueList needs
        // at least one entry. For example, with entries "on"/A and "off"/B, "off" gives B and "x"
        // gives A.
        val value = (dataKey2DataMap[element.dataKey])?.value
        for (i in 0 until element.valueList.size) {
            if (value == element.valueList.getJSONObject(i).getString("value")) {
                return TextParseUtils.parseText(element.valueList.getJSONObject(i).getString("name"))
            }
        }
        return TextParseUtils.parseText(element.valueList.getJSONObject(0).getString("name"))
    }

    fun getButtonIconName(element: UIElement):String {
        val value = (dataKey2DataMap[element.dataKey])?.value
        for (i in 0 until element.valueList.size) {
            if (value == element.valueList.getJSONObject(i).getString("value")) {
                // The icon string is returned as stored; unlike the name, it is not passed through
                // parseText.
                return element.valueList.getJSONObject(i).getString("icon")
            }
        }
        return element.valueList.getJSONObject(0).getString("icon")
    }

    fun buttonClicked(uiElement: UIElement, value: String?) {
        // An explicit value is sent as given, skipping the toggle logic.
        if (value != null) {
            changeValues(uiElement.dataKey, value)
            return
        }
        if (uiElement.valueList.size == 1) {
            changeValues(uiElement.dataKey, uiElement.valueList.getJSONObject(0).getString("value"))
        }
        // Two values: switch to the one that is not current
        if (uiElement.valueList.size == 2) {
            // For example, with values "on" and "off", current "on" sends "off"; any other current
            // value, including none, sends "on". Lists of three or more values send nothing when
            // value is null.
            val currentValue = (dataKey2DataMap[uiElement.dataKey])?.value
            changeValues(uiElement.dataKey, if (currentValue == uiElement.valueList.getJSONObject(0).getString("value")) uiElement.valueList.getJSONObject(1).getString("value") else {
                uiElement.valueList.getJSONObject(0).getString("value")
            })
        }
    }

    companion object {
        const val SINGLE_BUTTON_KEY = "single_btn"
        const val CIRCLE_BUTTON_KEY = "circle_btn"
    }
}
