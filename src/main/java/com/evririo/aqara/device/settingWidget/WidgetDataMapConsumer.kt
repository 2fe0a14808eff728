/*
 * Reacts to a widget-data emission without reading the list: with flag set it asks the fragment to
 * recompute shown items, otherwise it re-applies every entry of the entity's data map to the UI.
 */
package com.evririo.aqara.device.settingWidget

import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.devicewidgets.WidgetData
import io.reactivex.functions.Consumer

class WidgetDataMapConsumer(
    val entity: BaseDeviceEntity,
    val fragment: SettingPageViewBaseFragment,
    val key: String,
    val flag: Boolean
) : Consumer<List<WidgetData>> {
    override fun accept(list: List<WidgetData>) {
        if (flag) {
            fragment.notifyShowItemsChange()
        } else {
            // Each key is looked up again, so every call passes the value stored at that moment;
            // an empty map updates nothing.
            for (k in entity.deviceDatakeyDataMap.keys) {
                fragment.updateDataKeyUI(k, entity.deviceDatakeyDataMap[k])
            }
        }
    }
}
