/*
 * Holds the state of a light control widget (power, brightness, colour temperature range, RGB
 * colour and derived display colour) for one device entity. The constructor sets the colour value
 * type from the entity version and, for panel type 0, reads the temperature range from the first
 * UI element. needUpdateByAttr then maps each incoming attribute to a UI key through the entity's
 * uiElement dataKey entries and updates the matching fields. sendAttrValue pushes a key/value
 * change out through changeValues.
 */
package app.device.light

import android.text.TextUtils
import app.rallator.codec.ColorUtils
import app.device.util2.toFloatSafe
import app.device.util2.toIntSafe
import app.device.util2.toLongSafe
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean

class LightControlWidget(var deviceFunctionEntity: PelraRoEntity, var panelType: Int) :
    BaseWidgetBean(deviceFunctionEntity) {

    var version = "0"
    var colorValueType = "0"
    var attrUpdated: Boolean = false
    var powerOn = false
    var brightness = 0f
    var sendValuePre: Int = 0
    var color: Int = 0
    var colorTempMin: Int = 0
    var colorTempMax: Int = 0
    var colorTempRate: Float = 0f
    var colorRgb: Long = 0
    var colorTemp = 0

    var refreshColor = false
    var refreshTemp = false

    init {
        // The first character is dropped. A result of "3" selects colour value type "1", "4"
        // selects "2", and anything else keeps "0".
        version = deviceFunctionEntity.version.drop(1)
        when (version) {
            "3" -> {
                colorValueType = "1"
            }
            "4" -> {
                colorValueType = "2"
            }
        }
        // Starts as 0xFFFFFF until an RGB update passes through convertSendValue.
        sendValuePre = 0xFFFFFF

        refreshColor = true
        refreshTemp = true
        if (panelType == 0) {
            // Only the first UI element is checked. A zero min or max falls back to 2700 or 6500.
            if (pelraRoEntity.uiElement.size > 0) {
                val jsonObject = pelraRoEntity.uiElement.getJSONObject(0)
                if (jsonObject["key"] == KEY_COLOR_TEMP) {
                    colorTempMin = (jsonObject.getString("minValue").toIntSafe())
                    if (colorTempMin == 0) {
                        colorTempMin = 2700
                    }
                    colorTempMax = (jsonObject.getString("maxValue").toIntSafe())
                    if (colorTempMax == 0) {
                        colorTempMax = 6500
                    }
                }
            }
        }
    }

    companion object {
        const val KEY_SWITCH_STATUS = "switch_status"
        const val KEY_BRIGHTNESS = "brightness"
        const val KEY_COLOR_RGB = "color_rgb"
        const val KEY_COLOR_TEMP = "color_temp"
        const val KEY_MIN_TEMP = "min_temp"
        const val KEY_MAX_TEMP = "max_temp"
    }

    /**
     * Before any colour temperature update sets color, this returns colorTempMin, for example 2700
     * with the defaults.
     */
    fun getDisplayColor() =
        if (color == 0) colorTempMin else color

    /**
     * The super call's result is ignored. This returns false only when the entity lacks the
     * attribute, and true otherwise, even if no UI element matches.
     */
    override fun needUpdateByAttr(attr: String, value: String): Boolean {
        super.needUpdateByAttr(attr, value)
        if (!deviceFunctionEntity.containsKey(attr)) {
            return false
        }
        var key: String? = null
        // If several elements share the dataKey, the last match sets the key. attrUpdated is only
        // ever set to true here, never cleared.
        for (index in 0 until pelraRoEntity.uiElement.size) {
            val jsonObject1 = deviceFunctionEntity.uiElement.getJSONObject(index)
            if (jsonObject1.getString("dataKey") == attr) {
                key = jsonObject1.getString("key")
                attrUpdated = true
            }
        }
        when (key) {
            KEY_MIN_TEMP -> {
                // Non-positive values leave the previous bound in place.
                if (value.toIntSafe() > 0) {
                    colorTempMin = (value.toIntSafe())
                }
            }
            KEY_MAX_TEMP -> {
                if (value.toIntSafe() > 0) {
                    colorTempMax = (value.toIntSafe())
                }
            }
            KEY_BRIGHTNESS -> {
                brightness = value.toFloatSafe()
            }
            KEY_SWITCH_STATUS -> {
                // Only the exact string "1" counts as on.
                powerOn = TextUtils.equals(value, "1")
            }
            KEY_COLOR_TEMP -> {
                // An unchanged value is skipped unless a refresh is pending
                if (!refreshTemp && colorTemp == value.toIntSafe()) {
                    refreshTemp = false
                } else {
                    colorTemp = value.toIntSafe()
                    colorTempRate = ColorUtils.parseFraction(value, colorTempMin, colorTempMax)
                    color = ColorUtils.parseMiredClamped(value, colorTempMin, colorTempMax)
                    refreshTemp = true
                }
            }
            KEY_COLOR_RGB -> {
                val newRgb = value.toLongSafe()
                if (!refreshColor && colorRgb == newRgb) {
                    refreshColor = false
                } else {
                    // The returned value is discarded. Only the sendValuePre side effect is used.
                    convertSendValue(newRgb)
                    colorRgb = newRgb
                    refreshColor = true
                }
            }
        }
        return true
    }

    private fun convertSendValue(newRgb: Long): Long {
        when (colorValueType) {
            "0" -> sendValuePre = ColorUtils.toColorInt(newRgb, 0f)
            "1" -> {
                // The Long is truncated to Int without masking.
                sendValuePre = newRgb.toInt()
                return newRgb
            }
            "2" -> {
                // Keeps the low 24 bits, so 0x1FF0000 becomes 0xFF0000.
                sendValuePre = (newRgb and 16777215).toInt()
                return sendValuePre.toLong()
            }
        }
        return newRgb
    }

    fun sendAttrValue(viewModel: DeviceViewModel, key: String, value: String) {
        // Nothing is sent while baseDeviceData holds no value.
        viewModel.baseDeviceData.value?.let {
            changeValues(it.did, key, value, true, true, null, false)
        }
    }
}
