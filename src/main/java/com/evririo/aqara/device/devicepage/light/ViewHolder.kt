/*
 * Renders one light row and turns picker gestures into device commands. bind stores the
 * LightControlWidget, copies its panelType into the picker type, and mirrors its power, brightness
 * and any flagged color or temperature refresh. The picker callbacks then write color and
 * brightness back into that same bean and call brightnessChange, colorTempChange or rgbChange.
 * Each of these looks up a data key in the bean's pelraRoEntity and passes it to sendAttrValue
 * with the view model. bind must run first, because every callback does nothing while the bean is
 * null.
 */
package com.evririo.aqara.device.devicepage.light

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.light.LightControlWidget
import com.evririo.aqara.R
import app.rallator.codec.ColorUtils
import app.core.common.base.context.AppContext
import com.evririo.aqara.common.ui.colorpicker.ColorPickerView
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.panel.util.CommonPanelUtil
import java.util.Locale

/**
 * Binds one light-control row: mirrors a LightControlWidget onto the color picker and sends device
 * commands as the user drags.
 */
class ViewHolder(itemView: View, var viewModel: DeviceViewModel) :
    RecyclerView.ViewHolder(itemView) {

    var colorPickView: ColorPickerView
    var msgTextView: TextView
    /**
     * The bean bound most recently by bind. It is shared by all picker callbacks and the command
     * methods, and is mutated in place by them.
     */
    var bean: LightControlWidget? = null
    /**
     * Rebuilds the hint text from the bean and the picker type. If the light is off or brightness
     * is 0, the text is the closed string. If the picker type is not 0, 1 or 2 and version is not
     * "2", nothing is appended, so the text becomes empty.
     */
    private fun updateViewStatus(bean: LightControlWidget) {
        val statusBuilder = StringBuilder()
        if (bean.powerOn && bean.brightness != 0f) {
            when {
                // Version "2" is checked before the picker type, so such lights show luminance
                // only, whatever the panel type.
                bean.version == "2" -> {
                    statusBuilder.append(
                        String.format(
                            "%s %d",
                            itemView.resources.getString(R.string.light_luminance),
                            bean.brightness.toInt()
                        )
                    )
                        .append(AppContext.get().getString(R.string.humidity_suffix))
                }
                colorPickView.type == 2 -> {
                    statusBuilder.append(
                        String.format(
                            "%s %d",
                            itemView.resources.getString(R.string.light_luminance),
                            bean.brightness.toInt()
                        )
                    )
                        .append(AppContext.get().getString(R.string.humidity_suffix))
                }
                colorPickView.type == 0 -> {
                    statusBuilder.append(
                        String.format(
                            "%s %d",
                            itemView.resources.getString(R.string.light_luminance),
                            bean.brightness.toInt()
                        )
                    )
                        .append(AppContext.get().getString(R.string.humidity_suffix))
                        .append(" | ").append(itemView.resources.getString(R.string.color_temperature))
                        .append("：")
                        .append(bean.getDisplayColor())
                        .append(AppContext.get().getString(R.string.color_temperature_suffix))
                }
                colorPickView.type == 1 -> {
                    statusBuilder.append(
                        String.format(
                            "%s %d",
                            itemView.resources.getString(R.string.light_luminance),
                            bean.brightness.toInt()
                        )
                    )
                        .append(AppContext.get().getString(R.string.humidity_suffix))
                        .append(" | ").append(AppContext.get().getString(R.string.light_value))
                        .append("：")
                        .append("#").append(
                            CommonPanelUtil.toRGBHexStr(bean.color).uppercase(
                                Locale.US
                            )
                        )
                }
            }
        } else {
            statusBuilder.append(itemView.resources.getString(R.string.light_closed))
        }
        msgTextView.text = statusBuilder.toString()
    }

    /**
     * Brightness is a percent while the picker takes a 0–1 rate, so brightness 50 becomes
     * setBrightnessRate(0.5).
     */
    fun bind(bean: LightControlWidget) {
        this.bean = bean
        colorPickView.type = bean.panelType
        if (bean.powerOn && bean.brightness != 0f) {
            colorPickView.showLightOn()
        } else {
            colorPickView.showLightOff()
        }
        if (bean.panelType == 1) {
            colorPickView.setBrightnessRate(bean.brightness / 100)
            if (bean.attrUpdated) {
                // The picker color is reset only when both attrUpdated and refreshColor are set.
                // Clearing refreshColor means later binds keep the picker where it is until a new
                // refresh is flagged.
                if (bean.refreshColor) {
                    bean.refreshColor = false
                    colorPickView.setSelectedColor(bean.color)
                }
            }
        } else if (bean.panelType == 0) {
            colorPickView.setBrightnessRate(bean.brightness / 100)
            if (bean.attrUpdated) {
                // Same one-shot rule for color temperature: refreshTemp is consumed here, so the
                // picker is repositioned once per flagged update.
                if (bean.refreshTemp) {
                    bean.refreshTemp = false
                    colorPickView.updateColorTempRate(bean.colorTempRate, true)
                }
            }
        } else if (bean.panelType == 2) {
            // Type 2 only mirrors brightness; no color or temperature is pushed to the picker.
            colorPickView.setBrightnessRate(bean.brightness / 100)
        }
        updateViewStatus(bean)
    }

    init {
        msgTextView = itemView.findViewById(R.id.tv_hint)
        colorPickView = itemView.findViewById(R.id.color_picker_view)
        colorPickView.setMinRingRotateAnglePercent(1f)
        // The touch-end callback below withdraws the non-intercept request, so the parent can
        // intercept touch events again once the gesture ends.
        colorPickView.setOnTouchStateListener(object : ColorPickerView.OnTouchStateListener {
            override fun onTouchStart() {
                //控件相关操作不拦截事件
                colorPickView.parent
                    .requestDisallowInterceptTouchEvent(true)
            }

            override fun onTouchEnd() {
                colorPickView.parent
                    .requestDisallowInterceptTouchEvent(false)
            }
        })
        colorPickView.setColorChangedListener(object : ColorPickerView.OnColorChangedListener {
            // While dragging, the returned send value is discarded and no command goes out.
            // getSendColorValue runs only for its side effects on bean.brightness or colorRgb.
            // bean.color is not updated here, so the comparison is against the last released
            // color.
            override fun onColorMoving(color: Int) {
                bean?.let {
                    if (it.color != color) {
                        getSendColorValue(it, color)
                        updateViewStatus(it)
                    }
                }
            }

            override fun onColorReleased(color: Int) {
                bean?.let {
                    if (it.color != color) {
                        // For colorValueType "2", getSendColorValue first stores the raw rgb in
                        // colorRgb, and this assignment then replaces it with the
                        // brightness-combined value, which is what rgbChange sends. An unchanged
                        // color sends nothing.
                        it.colorRgb = getSendColorValue(it, color)
                        rgbChange(it.colorRgb)
                        it.color = color
                        updateViewStatus(it)
                    }
                }
            }

            // Every move stores the clamped Kelvin value in bean.color and sends the mired value
            // derived from the same rate and min/max range. Commands are therefore sent
            // continuously during the drag, but the hint text is not refreshed until release.
            override fun onColorTempMoving(rate: Float, color: Int) {
                bean?.let {
                    it.color = (CommonPanelUtil.fractionToKelvinClamped(
                        rate, it.colorTempMin, it.colorTempMax
                    ))
                    //发送色温变化指令
                    colorTempChange(
                        CommonPanelUtil.fractionToMired(
                            rate, it.colorTempMin, it.colorTempMax
                        )
                    )
                }
            }

            // Release sends no command, so the device keeps the value from the final move. It only
            // records the Kelvin value and refreshes the text.
            override fun onColorTempReleased(rate: Float, color: Int) {
                bean?.let {
                    it.color = (CommonPanelUtil.fractionToKelvinClamped(
                        rate, it.colorTempMin, it.colorTempMax
                    ))
                    updateViewStatus(bean!!)
                }

            }

            // The rate becomes a percent; for example, 0.375 becomes 37.5f, which is sent as 37. A
            // rate of 0 sends switch_status "0" through brightnessChange. The picker is switched
            // to the on display here but never to off.
            override fun onBrightnessMoving(rate: Float) {
                bean?.let {
                    it.brightness = (rate * 100)
                    brightnessChange(it.brightness.toInt())
                    if (it.brightness > 0) {
                        colorPickView.showLightOn()
                    }
                }
            }

            // Release only records the final brightness and the text; the command was already sent
            // while moving.
            override fun onBrightnessReleased(rate: Float) {
                bean?.let {
                    it.brightness = (rate * 100)
                    updateViewStatus(it)
                }
            }
        })
    }

    /**
     * 亮度改变，发送设备控制指令
     *
     * @param brightness 亮度
     */
    fun brightnessChange(brightness: Int) {
        // Positive values go to the key mapped from "brightness", while 0 or below turns the light
        // off through switch_status instead. Unlike colorTempChange and rgbChange, this method
        // does not check baseDeviceInfoLiveData.
        bean?.let {
            if (brightness > 0) {
                val dataKey = it.pelraRoEntity.getDataKeyByKey("brightness")
                it.sendAttrValue(viewModel, dataKey, brightness.toString())
            } else {
                val dataKey = it.pelraRoEntity.getDataKeyByKey("switch_status")
                it.sendAttrValue(viewModel, dataKey, "0")
            }
        }
    }

    /**
     * 更换色温，发送设备控制指令
     *
     * @param colorTemp 色温
     */
    fun colorTempChange(colorTemp: Int) {
        // Without base device info, nothing is sent and colorTemp is left unchanged.
        if (viewModel.baseDeviceInfoLiveData.value == null) {
            return
        }
        bean?.let {
            val dataKey = it.pelraRoEntity.getDataKeyByKey("color_temp")
            it.sendAttrValue(viewModel, dataKey, java.lang.String.valueOf(colorTemp))
            it.colorTemp = colorTemp
        }
    }

    /**
     * Chooses the device value by colorValueType. "0" converts through ColorUtils and recalculates
     * bean.brightness from that color. "1" returns rgb. "2" combines rgb with the current
     * brightness. Types "1" and "2" also store the raw rgb in colorRgb. Any other type returns rgb
     * without touching the bean.
     */
    fun getSendColorValue(bean: LightControlWidget, rgb: Int): Long {
        return when (bean.colorValueType) {
            "0" -> {
                val rgbColor: Long = ColorUtils.toLongColor(rgb)
                val brightness: Float =
                    ColorUtils.brightnessOfColor(rgbColor, 1f)
                bean.brightness = brightness
                rgbColor
            }
            "1" -> {
                bean.colorRgb = rgb.toLong()
                // Int to Long keeps the sign, so an opaque color such as 0xFFFF0000 becomes
                // -65536.
                rgb.toLong()
            }
            "2" -> {
                bean.colorRgb = rgb.toLong()
                CommonPanelUtil.toArgbLong(rgb, bean.brightness.toInt())
            }
            else -> rgb.toLong()
        }
    }

    /**
     * 更换颜色，发送设备控制指令
     *
     * @param colorValue 颜色值
     */
    fun rgbChange(colorValue: Long) {
        // Like colorTempChange, this sends nothing until the view model holds base device info.
        if (viewModel.baseDeviceInfoLiveData.value == null) {
            return
        }
        bean?.let {
            val dataKey = it.pelraRoEntity.getDataKeyByKey("color_rgb")
            it.sendAttrValue(viewModel, dataKey, colorValue.toString())
        }

    }

    /**
     * 更换色相,发送设备控制指令
     *
     * @param brightness 亮度
     * @param color      色相
     */
    fun lightAndRgbChanged(brightness: Int, color: Int) {
        // Builds the value with alphaColorString from color and brightness, then sends it with the
        // literal "" as data key. No key lookup or device-info check is done here.
        val argbValue =
            CommonPanelUtil.alphaColorString(color, brightness)
        bean?.let {
            it.sendAttrValue(viewModel, "", argbValue)
        }
    }
}
