/*
 * Records each widget in the shared map under its data key and passes the list through unchanged.
 * A later item with an equal key replaces the earlier one.
 */
package app.device.webjs

import android.util.ArrayMap
import com.evririo.aqara.device.devicewidgets.WidgetData
import io.reactivex.functions.Function

class WidgetMapCollector(val dataMap: ArrayMap<String, WidgetData>)
   : Function<List<WidgetData>, List<WidgetData>> {

    override fun apply(it: List<WidgetData>): List<WidgetData> {
        for (widgetData in it) {
            dataMap?.put(widgetData.getDataKey() , widgetData)
        }
        return it
    }
}
