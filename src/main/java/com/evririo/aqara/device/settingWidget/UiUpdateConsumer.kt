/*
 * On each emitted widget list, refreshes the fragment's UI first for key from the entity's stored
 * data map, then for every widget under its own data key.
 */
package com.evririo.aqara.device.settingWidget

import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

class UiUpdateConsumer(
    val entity: BaseDeviceEntity,
    val fragment: SettingPageViewBaseFragment,
    val key: String,
    val key2: String
) : Consumer<List<WidgetData>> {
    override fun accept(list: List<WidgetData>) {
        Logger.d("updateUIByJsonString")
        // The lookup yields null when key is absent from the map; a widget in list with the same
        // dataKey is updated again afterwards.
        fragment.updateDataKeyUI(key, entity.deviceDatakeyDataMap[key])
        for (widgetData in list) {
            val str = widgetData.dataKey
            fragment.updateDataKeyUI(str, widgetData)
        }
    }
}
