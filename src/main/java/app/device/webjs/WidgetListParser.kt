/*
 * A stateless singleton that parses a JSON array string into WidgetData objects and returns
 * fastjson's list unchanged.
 */
package app.device.webjs

import com.alibaba.fastjson.JSON
import com.evririo.aqara.device.devicewidgets.WidgetData
import io.reactivex.functions.Function

object WidgetListParser : Function<String, List<WidgetData>> {

    override fun apply(it: String ): List<WidgetData>{
        val datas = JSON.parseArray(it, WidgetData::class.java)
        return datas
    }
}
