/*
 * Builds an image-and-hint widget from the UI element JSON kept by the base widget bean, then
 * tracks its live values. The constructor parses that JSON and takes the element keyed
 * "top_image_and_hint", keeping its value, default hint, parsed hint text and the first two
 * valueList entries. Later data updates overwrite value or defaultHint when the incoming key
 * matches the image's data key or the hint text.
 */
package app.device.widget2

import app.device.util2.JsonUtils
import app.device.util2.TextParseUtils
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElementV2
import com.evririo.aqara.device.devicewidgets.WidgetData

class TopImageWidget(pelraRoEntity: PelraRoEntity) : BaseWidgetBean(pelraRoEntity) {
    var topImage: UIElementV2 = UIElementV2() //图片
    var defaultHint: String = "" //hint 的默认内容
    var value:String = ""

    var hintText: String = "" //hint中展示的文字
    var secondItem: JSONObject = JSONObject() //valueList 的第二项

    var firstItem: JSONObject = JSONObject() //valueList 的第一项

    init {
        if (uiElementStr.isNotBlank()) {
            val list = JsonUtils.parseArray(uiElementStr, UIElementV2::class.java)
            list.forEach {
                // If several elements carry this key, the last one wins, since each match
                // overwrites every field.
                when (it?.key) {
                    "top_image_and_hint" -> {
                        topImage = it
                        value = it.value
                        defaultHint = it.hint.defaultX

                        hintText = TextParseUtils.parseText(topImage.hint.value)

                        // Only indices 0 and 1 are kept and later entries are ignored; each entry
                        // is cast to JSONObject, so a non-object entry throws here.
                        it?.valueList?.forEachIndexed { index, any ->
                            (any as JSONObject).also { item ->
                                when(index){
                                    0-> firstItem = item
                                    1-> secondItem = item
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun needUpdateByAttr(attr: String, value: String): Boolean {
        return needUpdateByUIElement(attr, value)
    }

    /**
     * The base result is discarded and true is always returned, so every data update counts as a
     * change.
     */
    override fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        super.needUpdateByAttr(dataKey, data)
        if (topImage.dataKey == dataKey) {
            value = data.value
        }
        // The parsed hint text is compared with the data key, so that text doubles as the key for
        // hint updates.
        if (hintText == dataKey) {
            defaultHint = data.value
        }
        return true
    }
}
