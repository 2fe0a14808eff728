/*
 * Builds a widget with up to three UI elements, parsed by position from the inherited
 * uiElementStr. The second element supplies the data key. The first two entries of its value list
 * become firstValue and secondValue. Attribute-string updates go straight to the base class's
 * UI-element handling.
 */
package multibutton

import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElementV2
import app.device.util2.JsonUtils

class MultiElementWidget(pelraRoEntity: PelraRoEntity, ) : BaseWidgetBean(pelraRoEntity) {

    var firstElement = UIElementV2()
    var secondElement = UIElementV2()
    var thirdElement = UIElementV2()
    var dataKey: String = ""
    var label: String = ""

    var firstValue  = JSONObject()
    var secondValue = JSONObject()


    init {
        // A blank string skips parsing, so all three elements stay empty defaults and dataKey
        // stays empty.
        if (uiElementStr.isNotBlank()){
            val uiElement = JsonUtils.parseArray(uiElementStr, UIElementV2::class.java)
            // Elements after index 2 are ignored; if only one element is parsed, the second and
            // third keep their defaults.
            uiElement.forEachIndexed { index, element ->
                when(index){
                    0 -> {
                        firstElement = element
                    }
                    1 -> {
                        secondElement = element
                        dataKey = secondElement.dataKey
                        // Every entry is cast to JSONObject, so a non-object entry throws
                        // ClassCastException. Only indexes 0 and 1 are kept; later entries are
                        // dropped.
                        secondElement.valueList?.forEachIndexed { index, any ->
                            val item = any as JSONObject
                            when(index){
                                0 -> firstValue = item
                                1 -> secondValue = item
                            }
                        }
                    }
                    2   -> {
                        thirdElement = element
                    }
                }
            }
        }

    }

    override fun needUpdateByAttr(attr: String, value: String): Boolean  = needUpdateByUIElement(attr,value)

}
