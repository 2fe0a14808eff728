/*
 * Models a tappable dual-state control built from three UI elements parsed from the entity's
 * uiElement JSON. It keeps the current value of the middle element and flags whether the left and
 * right sides match their "disable" rules. The constructor fills the keys, value lists and the
 * alternate and center value objects by element position. needUpdateByAttr keeps currentValue and
 * the flags in step with incoming data, and applyElementValue sends a new value through
 * changeProp, toggling between the two values of the middle element.
 */
package app.device.configview.widget

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElement
import com.evririo.aqara.device.devicewidgets.WidgetData
import app.device.util2.TextParseUtils

/**
 * 双态控件, 支持点击切换, 同时展示两种状态
 */
class DualStateWidget(deviceFunctionEntity: PelraRoEntity) :
    BaseWidgetBean(deviceFunctionEntity) {

    var deviceFunctionEntity: PelraRoEntity = deviceFunctionEntity

    var valueElement = UIElement()
    var valueDataKey: String = ""
    var currentValue = ""
    var centerObj = JSONObject()
    var alternateObj = JSONObject()
    var elements: List<UIElement>? = null

    var leftKey = ""
    var leftValues: List<String> = ArrayList()
    var leftMatched = false //状态值,显示左侧
    var rightKey = ""
    var rightValues: List<String> = ArrayList()
    var rightMatched = false //状态值,显示右侧

    init {
        // applyElementValue indexes this same list, so its positions match the 0, 1 and 2 roles
        // assigned below.
        elements = JSON.parseArray(
            this.deviceFunctionEntity.uiElement.toJSONString(),
            UIElement::class.java
        )
        elements?.forEachIndexed { index, element ->
            when (index) {
                0 -> {
                    element?.rule?.let {
                        var parts = it.getString("disable")?.split("==")
                        // Only a rule with exactly one "==" is used, for example "k==v". A rule
                        // with no "==" or with more than one leaves the side's defaults.
                        if (parts?.size == 2) {
                            leftKey = TextParseUtils.parseTextToDataKey(parts[0]).trim()
                            leftValues = TextParseUtils.parseTextToValueList(parts[1].trim())
                        }
                    }
                }

                1 -> {
                    valueElement = element
                    valueDataKey = element.dataKey

                    // Item 0 becomes alternateObj and item 1 becomes centerObj, and the toggle in
                    // applyElementValue relies on this order.
                    element?.valueList?.forEachIndexed { index, item ->
                        val jsonObject = item as JSONObject
                        if (index == 0) {
                            alternateObj = jsonObject
                        } else if (index == 1) {
                            centerObj = jsonObject
                        }
                    }
                }

                2 -> {
                    element?.rule?.let {
                        var parts = it.getString("disable")?.split("==")
                        if (parts?.size == 2) {
                            rightKey = TextParseUtils.parseTextToDataKey(parts[0]).trim()
                            rightValues = TextParseUtils.parseTextToValueList(parts[1].trim())
                        }
                    }
                }
            }
        }
    }

    fun applyElementValue(position: Int) {
        // Bounds check: position 2 needs at least three elements, and a shorter list makes the
        // call do nothing.
        if (this.elements!!.size >= position + 1) {
            val element = this.elements?.get(position) ?: return
            // A middle element with exactly two values toggles. With a center value of "1" and an
            // alternate of "0", a currentValue of "1" sends "0". Any other value, including the
            // initial empty string, sends "1".
            if (position == 1 && element.valueList.size == 2) {
                this.changeProp(
                    element.dataKey,
                    if (currentValue == centerObj.getString("value")) alternateObj.getString("value") else centerObj.getString(
                        "value"
                    )
                )
            } else {
                // Every other case sends the first entry of the element's valueList, so that list
                // must not be empty.
                this.changeProp(
                    element.dataKey,
                    element.valueList.getJSONObject(0).getString("value")
                )
            }
        }
    }

    override fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        super.needUpdateByAttr(dataKey, data)
        if (valueElement.dataKey == dataKey) {
            data.value?.let { this.currentValue = it }
        }
        // 判断左侧控件状态
        if (leftKey == dataKey) {
            // This is recomputed on each update for leftKey, so the flag can turn false again.
            leftMatched = leftValues.contains(data.value)
        }
        if (rightKey == dataKey) {
            rightMatched = rightValues.contains(data.value)
        }
        // Always returns true, even when dataKey matches none of the keys.
        return true
    }
}
