/*
 * Merges a script's JSON array of widgets into the shared dataMap keyed by data key, updating
 * existing entries in place and adding new ones. It returns the merged entries in script order.
 */
package app.device.webjs

import android.util.ArrayMap
import com.alibaba.fastjson.JSON
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.evririo.aqara.device.bean.ConfigJsMethod
import com.evririo.aqara.device.bean.ConfigJsUnpacking
import app.device.util2.ListUtils
import com.orhanobut.logger.Logger
import io.reactivex.functions.Function

class WidgetDataMerger(
    val method: ConfigJsMethod,
    val unpacking: ConfigJsUnpacking,
    val dataMap: ArrayMap<String, WidgetData>
) :Function<String, List<WidgetData>> {
    override fun apply(t: String): List<WidgetData> {
        // Stays empty when parsing throws, because the exception is caught and logged.
        val datas = ArrayList<WidgetData>()
        try {
            Logger.d(arrayOf<Any>("resultJs#${method!!.unpacking.indexOf(unpacking)}: $t"))
            val widgetDatas = JSON.parseArray(t, WidgetData::class.java)
            if (ListUtils.isNotEmpty(widgetDatas)) {
                for (widgetData in widgetDatas) {
                    if (widgetData == null) {
                        continue
                    }
                    //如果包含，使用Native数据做备份
                    var cacheData: WidgetData? = dataMap?.get(widgetData.getDataKey())
                    if (cacheData != null) {
                        // The cached instance is updated and returned rather than the parsed one,
                        // so holders of that object see the new values.
                        cacheData.updateByJsData(widgetData)
                        cacheData.setLoading(false)
                        cacheData.setFromJs(true)
                    } else {
                        widgetData.setLoading(false)
                        widgetData.setFromJs(true)
                        cacheData = widgetData
                        // Unknown keys are added, so later merges update this same instance. For
                        // example, with only "a" cached and a result of a and b, the output is the
                        // updated cached a plus the new b, and the map then holds both.
                        dataMap?.put(widgetData.getDataKey() , widgetData)
                    }
                    datas.add(cacheData)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return datas
    }
}
