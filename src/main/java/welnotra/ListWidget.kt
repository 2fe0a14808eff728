/*
 * Holds list entries for one data key. Init reads the key, a parsed description and the configured
 * valueItems from the first UI element. Each matching update stores the reported value and
 * rebuilds dataItems from the reported list. If no list is sent, the single value is wrapped as
 * one object, so a matching update with a null list always yields exactly one entry.
 */
package welnotra

import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElementV2
import com.evririo.aqara.device.devicewidgets.WidgetData
import app.device.util2.JsonUtils
import app.device.util2.TextParseUtils

class ListWidget(pelraRoEntity: PelraRoEntity, ) : BaseWidgetBean(pelraRoEntity)  {

    var dataKey: String = ""
    var desc: String = ""
    var value: String = ""
    var dataItems: MutableList<JSONObject> = ArrayList()
    var valueItems: MutableList<JSONObject> = ArrayList()

    var filteredItems: MutableList<JSONObject> = ArrayList()

    var maxCount = 5

    override fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        // The base class handles the update before any local field changes.
        super.needUpdateByAttr(dataKey, data)
        if (this.dataKey == dataKey){
            value = data.value
            dataItems.clear()
            // A non-null but empty list leaves dataItems empty; only a null list takes the
            // wrapping branch.
            if (data.valueList != null){
                data.valueList?.forEach {
                    dataItems.add(it as JSONObject)
                }
            }else {
                // For example, value "3" with a null list gives dataItems [{"value":"3"}].
                val item = JSONObject()
                item["value"] = data.value
                dataItems.add(item)
            }
        }
        // Returns true for every key.
        return true
    }
    init {
        val uiElement = JsonUtils.parseArray(uiElementStr, UIElementV2::class.java)
        uiElement?.firstOrNull()?.let {
            dataKey = it.dataKey
            desc = TextParseUtils.parseText(it.desc?.value)
            // A null or empty configured list leaves valueItems empty.
            if (!it.valueList.isNullOrEmpty()){
                it.valueList?.forEach {i ->
                    valueItems.add(i as JSONObject)
                }
            }

        }
    }

    override fun needUpdateByAttr(attr: String, value: String): Boolean = needUpdateByUIElement(attr,value)
}
