/*
 * Holds the title, hint and value items of the first V2 UI element, parsed once when the widget is
 * built. Its update hooks store nothing themselves and report true for every key and attribute, so
 * the widget refreshes on any change. Data-key updates are still passed on to the base class.
 */
package app.device.widget.uielementv2

import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElementV2
import com.evririo.aqara.device.devicewidgets.WidgetData

import app.device.util2.JsonUtils
import app.device.util2.TextParseUtils

class TitleHintWidget(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity) {
    var dataKey = ""
    var title = ""
    var hint = ""
    var matchedItem: JSONObject? = null
    var items = mutableListOf<JSONObject>()
    var maxCount = 5

    override fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        super.needUpdateByAttr(dataKey, data)
        // True is returned even for keys other than dataKey.
        return true
    }

    override fun needUpdateByUIElement(attr: String, value: String): Boolean {
        // Every UI element change counts as needing an update.
        return true
    }

    override fun needUpdateByAttr(attr: String, value: String): Boolean {
        return needUpdateByUIElement(attr, value)
    }

    init {
        val list = JsonUtils.parseArray(uiElementStr, UIElementV2::class.java)
        list?.firstOrNull()?.apply {
            this@TitleHintWidget.dataKey = this.dataKey
            // The title comes from defaultX, and an absent title is passed to parseText as null.
            this@TitleHintWidget.title = TextParseUtils.parseText(this.title?.defaultX)
            // Unlike the title, the hint goes through parseText2DataKey.
            this@TitleHintWidget.hint = TextParseUtils.parseText2DataKey(this.hint?.value)
            // Entries must be JSONObject instances, or the cast throws while the widget is being
            // built.
            valueList?.forEach {
				items.add(it as JSONObject)
			}
        }
    }
}
