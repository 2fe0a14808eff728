/*
 * Holds the display state of an air-conditioner control block, built from the widget's UI element
 * list and then refreshed as attribute values arrive. The init block parses uiElementStr into
 * UIElement objects and sorts them by key into the center value, center icon, background image and
 * bottom-state slots. Each later update is matched against those elements' dataKey to set
 * plugValue, temp and the mode, speed and swing names. needUpdateByAttr sends updates down the
 * same path as needUpdateByUIElement.
 */
package com.evririo.aqara.device.views.controlblockview

import androidx.annotation.Keep

import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElement

import app.device.util2.JsonUtils
import app.device.util2.TextParseUtils

/**
 *
 * @Desc: 空调控制块
 */
@Keep
class AirConditionControlBean(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity) {
    var temp = "" //温度
    var unit = "" //单位
    var mode = ""  //模式
    var speed = "" //风速
    var swing = "" //摇摆
    var bgIcon = ""
    var loopAnim: Boolean = false
    var centerIcon = ""
    var bottomStateUIs: MutableList<UIElement> = ArrayList()
    var centerIconUI: UIElement? = null
    var centerValueUI: UIElement? = null
    var bgImageUI: UIElement? = null
    var plugValue = ""
    /**
     * Default off/on values; init replaces them with the center icon's first and second valueList
     * values when those are present and non-empty.
     */
    var offValue = "0"
    var onValue = "1"
    override fun needUpdateByAttr(attr: String, value: String): Boolean {
        return needUpdateByUIElement(attr, value)
    }

    override fun needUpdateByUIElement(attr: String, value: String): Boolean {
        // Super runs first so base handling always happens; its result is returned only when the
        // entity lacks attr, otherwise the method returns true.
        val superResult = super.needUpdateByUIElement(attr, value)
        if (!pelraRoEntity.containsKey(attr)) {
            return superResult
        }
        if (centerIconUI?.dataKey == attr) {
            plugValue = value
        }
        if (centerValueUI?.dataKey == attr) {
            temp = value
        }
        //底部状态依次为：模式、风速、摇摆
        for ((index, uiElement) in bottomStateUIs.withIndex()) {
            // A null result means no entry matched, so the previous name is kept.
            getCurrentValueData(uiElement, attr, value)?.let {
                when (index) {
                    0 -> {
                        mode = it.getString("name")
                    }
                    1 -> {
                        speed = it.getString("name")
                    }
                    2 -> {
                        swing = it.getString("name")
                    }
                }
            }
        }
        return true
    }

    /**
     * Returns the first JSONObject in valueList whose "value" equals value, but only when the
     * element's dataKey is attr; for example, value "2" selects the entry whose "value" is "2",
     * and entries that are not JSONObject are skipped.
     */
    private fun getCurrentValueData(element: UIElement, attr: String, value: String): JSONObject? {
        if (element.dataKey == attr) {
            for (data in element.valueList) {
                if (data is JSONObject && data.getString("value") == value) {
                    return data
                }
            }
        }
        return null
    }

    init {
        val robotUIElements = JsonUtils.parseArray(uiElementStr, UIElement::class.java)
        for (uiElement in robotUIElements) {
            // Elements with a null key are skipped and unknown keys ignored; a repeated
            // single-slot key overwrites the earlier element.
            when (uiElement.key ?: continue) {
                "bottom_state" -> bottomStateUIs.add(uiElement)
                "center_value" -> {
                    centerValueUI = uiElement
                    unit = TextParseUtils.parseText(uiElement.unit)
                }
                "center_icon" -> {
                    //valueList 第一项为关的值，第二项为开的值
                    centerIconUI = uiElement
                    centerIcon = uiElement.icon.getStaticVal()
                    plugValue = uiElement.value
                    uiElement.valueList?.let {
                        for ((index, data) in it.withIndex()) {
                            val json = data as JSONObject
                            when (index) {
                                0 -> {
                                    // A null or empty value keeps the default, so a blank first
                                    // entry leaves offValue at "0".
                                    json.getString("value")?.let { value ->
                                        if (value.isNotEmpty()) {
                                            offValue = value
                                        }
                                    }
                                }
                                1 -> {
                                    json.getString("value")?.let { value ->
                                        if (value.isNotEmpty()) {
                                            onValue = value
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                "bg_image" -> {
                    bgImageUI = uiElement
                    bgIcon = uiElement.icon.getStaticVal()
                }
            }
        }
    }
}
