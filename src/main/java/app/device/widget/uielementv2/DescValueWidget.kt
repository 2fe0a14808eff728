/*
 * Keeps a description, the defined value items and the item matching the latest value for one data
 * key. The constructor reads the key, description and items from the first V2 UI element. Each
 * update for that key replaces valueItems with the incoming list, stores the raw value and matches
 * it again against the items from the constructor.
 */
package app.device.widget.uielementv2

import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElementV2
import com.evririo.aqara.device.devicewidgets.WidgetData

import app.device.util2.JsonUtils
import app.device.util2.TextParseUtils

class DescValueWidget(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity) {
    var dataKey = ""
    var desc = ""
    var value = ""
    var matchedItem: JSONObject? = null
    var items = mutableListOf<JSONObject>()
    var valueItems = mutableListOf<JSONObject>()
    var maxCount = 5

    override fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        // The base class gets the update before any check, even when this method then returns
        // false.
        super.needUpdateByAttr(dataKey, data)
        // A key that the entity does not contain is rejected with false.
        if (!pelraRoEntity.containsKey(dataKey)) {
            return false
        }
        if (this.dataKey == dataKey) {
            valueItems.clear()
            data.valueList?.forEach {
                valueItems.add(it as JSONObject)
            }
            value = data.value
            // Matching uses the string form of "value"; with no match matchedItem is cleared, and
            // duplicates resolve to the last.
            matchedItem = null
            items.forEach {
                if (it.getString("value") == data.value) {
                    matchedItem = it
                }
            }
        }
        // True is returned for every key the entity contains, not only for this widget's own key.
        return true
    }

    init {
        val list = JsonUtils.parseArray(uiElementStr, UIElementV2::class.java)
        list?.firstOrNull()?.apply {
            this@DescValueWidget.dataKey = this.dataKey
            this@DescValueWidget.desc = TextParseUtils.parseText(this.desc?.value)
            // Each entry must be a JSONObject, or the cast throws.
            valueList?.forEach {
				items.add(it as JSONObject)
			}
        }
    }
}
