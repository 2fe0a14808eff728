/*
 * Parses the inherited element JSON into a list of UI elements and updates that list as device
 * attributes arrive. needUpdateByAttr rewrites matching descriptions and values in place, and
 * toggleSwitch flips a switch element's value and hands it to the inherited changeValues.
 */
package app.camera.widget

import com.alibaba.fastjson.JSON
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElement
import com.evririo.aqara.device.devicewidgets.WidgetData
import app.device.util2.TextParseUtils
import io.reactivex.disposables.Disposable

open class VerticalElementWidget(var version: String = "", var deviceFunctionEntity: PelraRoEntity) :
    BaseWidgetBean(deviceFunctionEntity) {

    var uiElements: MutableList<UIElement> = mutableListOf()
    var elementCount: Int = 0

    override fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        super.needUpdateByAttr(dataKey, data)
        for (element in uiElements) {
            // A desc that resolves to the incoming key takes the new description. Separately, an
            // element whose dataKey equals it takes the new value.
            if (TextParseUtils.parseTextToDataKey(element.desc) == dataKey) {
                element.desc = data.desc
            }
            if (element.dataKey == dataKey) {
                element.value = data.value
            }

        }
        // This returns true even when no element matched.
        return true
    }

    open fun toggleSwitch(viewModel: DeviceViewModel, switchUiElementEntity: UIElement): Disposable? {
        // Without loaded base device data nothing is sent and null is returned.
        viewModel.baseDeviceData.value?.let {

            return changeValues(
                it.did,
                switchUiElementEntity.dataKey,
                if (switchUiElementEntity.value == "1") "0" else "1",
                false
            )
        }
        return null
    }

    /**
     * This runs after the property initializers above, so the parsed list is what remains, and
     * elementCount records its size only once.
     */
    init {
        uiElements = JSON.parseArray(uiElementStr, UIElement::class.java)
        elementCount = uiElements.size
    }
}
