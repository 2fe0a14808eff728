/*
 * Turns the current value of a data key into display text or an icon, and steps a key to its next
 * value. The constructor parses the entity's UI elements once. getText and getIcon compare the
 * value stored in dataKey2DataMap with an element's value list. applyElementValue selects an
 * element by position, finds the entry after the current one and writes it back through
 * changeValues.
 */
package app.device.widget

import com.alibaba.fastjson.JSON
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.CommonInfoValueListItem
import com.evririo.aqara.device.devicewidgets.UIElement
import com.evririo.aqara.device.devicewidgets.UIElementV2

import app.device.util2.TextParseUtils

open class UIElementWidget(deviceFunctionEntity: PelraRoEntity) : BaseWidgetBean(deviceFunctionEntity) {
    var uiElements: List<UIElement>? = null
    var deviceFunctionEntity: PelraRoEntity
    /**
     * Type 1 yields the matched entry's name and type 4 its icon. Any other type, and any element
     * lacking a key or values, falls through to the base class.
     */
    override fun getText(data: Any?, type: Int, parse: Boolean): String {
        var dataKey: String? = ""
        var valueList: List<CommonInfoValueListItem>? = null
        if (data is UIElement) {
            // Serializing and parsing again turns the raw list into typed CommonInfoValueListItem
            // entries.
            valueList = JSON.parseArray(data.valueList.toJSONString(), CommonInfoValueListItem::class.java)
            dataKey = data.dataKey
        } else if (data is UIElementV2) {
            valueList = JSON.parseArray(data.valueList.toJSONString(), CommonInfoValueListItem::class.java)
            dataKey = data.dataKey
        }

        if (!dataKey.isNullOrEmpty() && !valueList.isNullOrEmpty()) {
            val widgetData = dataKey2DataMap[dataKey]
            var matchedItem: CommonInfoValueListItem? = null
            widgetData?.let {
                valueList.forEach {
                    // If duplicates match, the last one wins. With no match, or no stored data,
                    // the first entry is used. For example, values "0" and "1" with stored value
                    // "1" give the second entry's name.
                    if (it.value == widgetData.value){
                        matchedItem = it
                    }
                }
            }
            return TextParseUtils.parseText(when (type) {
                1 -> {
                    matchedItem?.name ?: valueList.firstOrNull()?.name
                }
                4 -> {
                    matchedItem?.icon ?: valueList.firstOrNull()?.icon
                }
                else -> {
                    super.getText(data, type, parse)
                }
            })
        }
        return super.getText(data, type, parse)
    }

    override fun getIcon(data: Any?, parse: Boolean): String {
        return getText(data, 4)
    }

    /**
     * Does nothing when uiElements is null, when the position is beyond the list, or when no next
     * entry is found.
     */
    fun applyElementValue(position: Int) {
        if (uiElements != null) {
            if (uiElements!!.size >= position + 1) {
                val element: UIElement? = uiElements!![position]
                if (element != null) {
                    val dataKeyAndValue = element.let {
                        val map = dataKey2DataMap
                        val widgetData = map[it.dataKey]
                        Pair(it.dataKey, widgetData?.value)
                    }
                    val nextItem = findNextItem(element, dataKeyAndValue.first, dataKeyAndValue.second)
                    nextItem?.apply {
                        changeValues(element.dataKey, value, false)
                    }
                }
            }
        }
    }


    /**
     * Cycles through the element's value list. For values a, b and c, a current value of b gives
     * c, and c wraps round to a. A current value that is unknown or null gives a.
     */
    private fun findNextItem(uiElement: UIElement?, dataKey: String?, currentValue: String?): CommonInfoValueListItem? {
        if (!dataKey.isNullOrEmpty() && uiElement != null) {
            val valueList = JSON.parseArray(uiElement!!.valueList.toJSONString(), CommonInfoValueListItem::class.java)
            valueList?.forEachIndexed { index, item ->
                if (item.value == currentValue) {
                    return if (index == valueList.size - 1) {
                        valueList.getOrNull(0)
                    } else {
                        valueList.getOrNull(index + 1)
                    }
                }
            }

            // An empty or unparsable list leaves the result null.
            if (valueList != null && valueList.size > 0) {
                return valueList.getOrNull(0)

            }
        }
        return null
    }

    init {
        this.deviceFunctionEntity = deviceFunctionEntity
        // The UI elements are read once here. Later changes to the entity are not picked up.
        this.uiElements = JSON.parseArray(deviceFunctionEntity.getUiElement().toJSONString(), UIElement::class.java)
    }
}
