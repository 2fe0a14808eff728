/*
 * Holds the JSON rows for one data key and a next-page action, both taken from the first UI
 * element when the widget is built. The view starts hidden. Each update for the matching key
 * replaces the rows and shows the view only when the incoming value list has a non-null first
 * entry.
 */
package app.device.verticallist

import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElement
import com.evririo.aqara.device.devicewidgets.WidgetData

import app.device.util2.JsonUtils

class NextPageWidget(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity) {
    var dataKey = ""
    var items = mutableListOf<JSONObject>()
    var nextPage = ""

    override fun needUpdateByAttr(attr: String, value: String): Boolean {
        return needUpdateByUIElement(attr, value)
    }

    /**
     * Rows are replaced, not appended. Any entry that is not a JSONObject throws
     * ClassCastException.
     */
    override fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        if (this.dataKey == dataKey) {
            items.clear()
            data.valueList?.forEach {
                items.add(it as JSONObject)
            }
            needHiddenView(data.valueList?.firstOrNull() == null)
        }
        super.needUpdateByAttr(dataKey, data)
        // The method returns true for every key, so any update triggers a refresh.
        return true
    }

    init {
        val list = JsonUtils.parseArray(uiElementStr, UIElement::class.java)
        list?.firstOrNull()?.apply {
            this@NextPageWidget.dataKey = this.dataKey
            this@NextPageWidget.nextPage = this.nextPageAction
            // The view stays hidden until data for dataKey arrives.
            needHiddenView(true)
        }
    }
}
