/*
 * Parses a dual-state item's three UI elements into the keys and value lists for its left, center
 * and right states, then tracks live updates against them. The constructor reads the inherited
 * uiElements by position. Elements 0 and 2 each give a "disable" rule for one side. Element 1
 * gives the value key and its two value objects. needUpdateByAttr then refreshes currentValue and
 * the two match flags, which the display reads after each update.
 */
package app.device.configview.widget

import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.UIElement
import com.evririo.aqara.device.devicewidgets.WidgetData
import app.device.util2.TextParseUtils
import app.device.widget.UIElementWidget

/**
 * 双态按钮填充图标包装样式时控件的数据解析类
 * 这里主要是解析出获取当前值的key和根据规则得到的左侧的值和右侧的值
 */
class DualStateItemWidget(deviceFunctionEntity: PelraRoEntity) :
    UIElementWidget(deviceFunctionEntity) {


    //中间状态
    var valueElement = UIElement()
    var valueDataKey = ""
    var currentValue = ""
    var centerObj: JSONObject = JSONObject()
    var alternateObj = JSONObject()

    //左侧状态
    var leftKey = ""
    var leftValues: List<String> = ArrayList()
    var leftMatched = false
    var rightKey = ""
    var rightValues: List<String> = ArrayList()
    var rightMatched = false

    init {

        // Elements past index 2 are ignored. A missing element leaves that side with an empty key,
        // an empty list and false.
        this.uiElements?.forEachIndexed { index, uiElement ->

            when (index) {
                0 -> {
                    uiElement?.rule?.let { rule ->
                        val parts = rule.getString("disable")?.split("==")
                        parts?.let {
                            // The rule must split into exactly two parts around "==". "k==v" gives
                            // a key and a value list, while "a==b==c" gives three parts and leaves
                            // the side unset.
                            if (it.size == 2) {
                                leftKey = TextParseUtils.parseTextToDataKey(it[0]).trim()
                                leftValues = TextParseUtils.parseTextToValueList(it[1].trim())
                            }
                        }
                    }
                }
                1 -> {
                    valueElement = uiElement
                    valueDataKey = uiElement.dataKey

                    // Order matters here: item 0 becomes alternateObj and item 1 becomes
                    // centerObj. Later items are dropped, and each item must be a JSONObject or
                    // the cast throws.
                    uiElement?.valueList?.forEachIndexed { index, item ->
                        val jsonObject = item as JSONObject
                        if (index == 0) {
                            alternateObj = jsonObject
                        } else if (index == 1) {
                            centerObj = jsonObject
                        }
                    }
                }
                2 -> {
                    uiElement?.rule?.let { rule ->
                        val parts = rule.getString("disable")?.split("==")
                        parts?.let {
                            if (it.size == 2) {
                                rightKey = TextParseUtils.parseTextToDataKey(it[0]).trim()
                                rightValues = TextParseUtils.parseTextToValueList(it[1].trim())
                            }
                        }
                    }
                }
            }
        }
    }


    override fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        super.needUpdateByAttr(dataKey, data)
        if (valueElement.dataKey == dataKey) {
            // A null value keeps the previous currentValue.
            data.value?.let { this.currentValue = it }
        }
        // 判断左侧控件状态
        if (leftKey == dataKey) {
            // This is recomputed on every update for leftKey, so the flag follows the latest value
            // rather than staying true.
            leftMatched = leftValues.contains(data.value)
        }
        if (rightKey == dataKey) {
            rightMatched = rightValues.contains(data.value)
        }
        // Always reports an update, even when dataKey matches none of the three keys.
        return true
    }
}
