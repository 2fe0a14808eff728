package app.device.configview.widget

import com.alibaba.fastjson.JSON
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElement
import app.device.util2.FastClickHelper

/**
 * Holds a range read from the first parsed UI element and tracks the current integer value from
 * attribute updates. applyValue writes a chosen position back through changeProp.
 */
class RangeWidget(deviceFunctionEntity: PelraRoEntity, index: Int) :
    BaseWidgetBean(deviceFunctionEntity) {

    var deviceFunctionEntity: PelraRoEntity = deviceFunctionEntity

    var elements: List<UIElement>? = null

    var minValue = 0
    var maxValue = 100
    var currentValue = 0

    var index = index

    init {
        elements = JSON.parseArray(
            this.deviceFunctionEntity.uiElement.toJSONString(),
            UIElement::class.java
        )
        // With no elements the range stays 0 to 100, and a missing max also falls back to 100.
        elements?.firstOrNull()?.let { element ->
            minValue = FastClickHelper.getInt(element.minValue)
            maxValue = FastClickHelper.getIntOrDefault(element.maxValue, 100)
        }
    }

    override fun needUpdateByAttr(attr: String, value: String): Boolean {
        super.needUpdateByAttr(attr, value)
        // An update for an attribute the entity has no entry for returns false and leaves
        // currentValue unchanged.
        val mutablePair = deviceFunctionEntity.containsKey(attr)
        if (!mutablePair) {
            return false
        } else {
            // Numeric text goes through parseNumber before conversion to Int, and any other text
            // goes through getInt.
            currentValue = if (FastClickHelper.isNumber(value)) FastClickHelper.parseNumber(value).toInt() else FastClickHelper.getInt(value)
            return true
        }
    }

    fun applyValue(position: Int) {
        var key = deviceFunctionEntity.uiElement.getJSONObject(0)
            .getString("dataKey")
        if (key.isNullOrBlank()) {
            // A null or blank dataKey on the first element falls back to this fixed key.
            key = "1.1.85"
        }
        this.changeProp(key, position.toString())
    }
}
