/*
 * Shows or hides a widget based on a per-device flag in the "share_data" preferences. The flag's
 * key is the device id joined to the first UI element's data key with an underscore. setVisible
 * writes the flag, and refreshHiddenState reads it, defaulting to visible, and hides the view when
 * it is false. The refresh runs once the device model is ready and after any update for an
 * attribute the entity contains.
 */
package app.device.configview.widget

import com.alibaba.fastjson.JSON
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElement
import com.evririo.aqara.device.devicewidgets.WidgetData
import app.core.common.base.context.AppContext
import app.device.util2.PrefsUtils

class SharedVisibilityWidget(
    deviceFunctionEntity: PelraRoEntity
) : BaseWidgetBean(deviceFunctionEntity) {
    var deviceFunctionEntity: PelraRoEntity = deviceFunctionEntity
    var uiElement = UIElement()

    init {
        val uiElements = JSON.parseArray(
            this.deviceFunctionEntity.uiElement.toJSONString(),
            UIElement::class.java
        )
        uiElements.firstOrNull()?.let { uiElement = it }
    }

    override fun needUpdateByAttr(attr: String, value: String): Boolean {
        // Online status is handled before the key check and does not refresh visibility. Only "1"
        // counts as online.
        if (attr=="device_offline_status") {
            val online = "1" == value
            this.isOnLine = online
            return true
        }
        if(!deviceFunctionEntity.containsKey(attr)) {
            return false
        }
        refreshHiddenState()
        return true
    }

    fun refreshHiddenState() {
        //数据同步
        val value = deviceViewModel?.device?.value
        // If no device is loaded, did is null and the key starts with "null_".
        val visible = PrefsUtils.getPref(
            AppContext.get(),
            value?.did + "_" + deviceFunctionEntity.firstUIElement.dataKey,
            true,
            "share_data"
        ) as Boolean
        needHiddenView(!visible)
    }

    /**
     * Only stores the flag; the view changes on the next refreshHiddenState.
     */
    fun setVisible(visible: Boolean) {
        val value = deviceViewModel?.device?.value
        PrefsUtils.putPref(AppContext.get(), value?.did + "_" + deviceFunctionEntity.firstUIElement.dataKey, visible, "share_data")
    }

    override fun deviceModelInited() {
        refreshHiddenState()
    }

    override fun needUpdateByAttr(
        dataKey: String,
        data: WidgetData
    ): Boolean {
        val mutablePair = deviceFunctionEntity.containsKey(dataKey)
        if (!mutablePair) {
            return false
        }
        refreshHiddenState()
        return true
    }
}
