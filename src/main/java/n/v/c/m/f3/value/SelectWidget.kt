/*
 * Builds a select widget from the first parsed UI element and keeps its options in sync with the
 * device. Init reads the data key, title, hint key and configured options, then hides the view.
 * Each update for the data key rebuilds filteredOptions from the reported value list and shows the
 * view only if an option remains. An update for the hint key sets value. Then selected is taken
 * from filteredOptions by matching the "value" field.
 */
package n.v.c.m.f3.value

import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElementV2
import com.evririo.aqara.device.devicewidgets.WidgetData
import app.device.util2.JsonUtils
import app.device.util2.TextParseUtils

class SelectWidget (
    var version:String = "0",
    pelraRoEntity: PelraRoEntity,
): BaseWidgetBean(pelraRoEntity) {

    var dataKey: String = ""
    var title: String = ""
    var hintKey: String = ""
    var value: String = ""
    var filteredOptions: MutableList<JSONObject> = ArrayList()
    var options: MutableList<JSONObject> = ArrayList()
    var selected: JSONObject? = null

    var limit = 5

    override fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        val superResult = super.needUpdateByAttr(dataKey, data)
        // Keys the entity does not hold return the base result and change nothing here.
        if (!pelraRoEntity.containsKey(dataKey)){
            return superResult
        }
        val isUpdateValueKey = this.dataKey == dataKey
        if (isUpdateValueKey){
            filteredOptions.clear()
            when{
                // Each configured option is kept if its "value" string equals the "value" of any
                // reported entry, so the configured order wins. For example, options A,B,C with
                // reported C,A give A,C. An option that matches two reported entries is added
                // twice.
                options.isNotEmpty() -> {
                    options.forEach {
                        data.valueList?.forEach { value ->
                            if ((value as JSONObject).getString("value") == it.getString("value")){
                                filteredOptions.add(it)
                            }
                        }
                    }
                }
                else -> {
                    // With no configured options, every reported entry is used as-is.
                    data.valueList?.forEach {
                        filteredOptions.add(it as JSONObject)
                    }
                }
            }
            // An empty result hides the view; one or more options shows it.
            needHiddenView(filteredOptions.firstOrNull() == null)
        }
        when(hintKey){
            dataKey -> value = data.value
        }

        // The last filtered option whose "value" equals value becomes selected. If none matches,
        // the previous selection stays.
        if (value.isNotEmpty()){
            filteredOptions.forEach {
                if (it.getString("value") == value){
                    selected = it
                }
            }
        }
        super.needUpdateByAttr(dataKey, data)
        // Returns true whatever the key was.
        return true
    }

    override fun needUpdateByAttr(attr: String, value: String): Boolean = needUpdateByUIElement(attr,value)

    /**
     * Kotlin runs this block after the property initializers above it, so options already exists
     * when it is filled here.
     */
    init {
        val list = JsonUtils.parseArray(uiElementStr, UIElementV2::class.java)
        list?.firstOrNull()?.let {
            dataKey = it.dataKey
            title = TextParseUtils.parseText(it.title?.defaultX)
            hintKey = TextParseUtils.parseText2DataKey(it.hint?.value)
            it.valueList?.forEach { value ->
                options.add(value as JSONObject)
            }
            // The view starts hidden until an update leaves at least one option.
            needHiddenView(true)
        }
    }


}
