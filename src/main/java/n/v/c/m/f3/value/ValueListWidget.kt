/*
 * Shows a list of JSON items for one data key, read from the first parsed UI element. The widget
 * starts hidden. Each update for that key replaces items with the reported value list, and the
 * view is shown only if that list has an entry.
 */
package n.v.c.m.f3.value

import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElement
import com.evririo.aqara.device.devicewidgets.WidgetData
import app.device.util2.JsonUtils

class ValueListWidget(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity) {

    var dataKey: String = ""

    var items: MutableList<JSONObject> = ArrayList()

    val limit = 5

    override fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        // Other keys leave items untouched but still reach the base class, and the method returns
        // true either way.
        if (this.dataKey == dataKey){
            items.clear()
            data.valueList?.forEach {
                items.add(it as JSONObject)
            }
            // A null or empty valueList hides the view and leaves items empty.
            needHiddenView(data.valueList?.firstOrNull() == null)
        }
        super.needUpdateByAttr(dataKey, data)
        return true
    }

    override fun needUpdateByAttr(attr: String, value: String): Boolean = needUpdateByUIElement(attr,value)

    init {
        val uiElement = JsonUtils.parseArray(uiElementStr, UIElement::class.java)
        uiElement?.firstOrNull()?.let {
            dataKey = it.dataKey
            needHiddenView(true)
        }
    }

}
