/*
 * Renders a temperature widget row whose minus and plus buttons share one click listener. bind
 * copies the current value and its bounds into the bean and sets the subtitle. A click computes a
 * new value string from the bean's step size or preset values and passes it to the bean's
 * changeValues along with the device id from the view model.
 */
package com.evririo.aqara.device.devicewidgets.temperature

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import app.device.util2.ImageLoadUtils
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import n.v.c.m.f3.animutils.AnimUtils

@Keep
class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {

    val tvLeftMain = itemView.findViewById<TextView>(R.id.tv_left_main)
    val tvLeftValue = itemView.findViewById<TextView>(R.id.tv_left_value)
    val ivMinusTemp = itemView.findViewById<ImageView>(R.id.iv_minus_temp)
    val ivPlusTemp = itemView.findViewById<ImageView>(R.id.iv_plus_temp)

    /**
     * Null until bind runs, and while it is null the click listener does nothing.
     */
    var bean: TemperatureWidgetBean? = null

    val clickListener = View.OnClickListener { viewIt ->
        if (bean?.isDisabled == true) return@OnClickListener
        bean?.let {
            val oldValue = it.value ?: 0
            val filterChange = when (viewIt.id) {
                R.id.iv_minus_temp -> {
                    // Without a step size the button sends the bean's preset minus value string
                    // unchanged, and a missing preset throws.
                    if (bean?.resolution == null) {
                        bean!!.minusValue!!
                    } else {
                        // Stepping stops at the lower bound: with value 16, minValue 16 and
                        // resolution 1 the click is dropped, while value 20 sends "19".
                        if (oldValue <= bean!!.minValue) {
                            return@OnClickListener
                        } else {
                            (oldValue - bean?.resolution!!).toString()
                        }
                    }
                }
                R.id.iv_plus_temp ->
                    if (bean?.resolution == null) {
                        bean!!.plusValue!!
                    } else {
                        // This mirrors the minus case, so value 29 with maxValue 30 and resolution
                        // 1 sends "30", while value 30 is dropped.
                        if (oldValue >= bean!!.maxValue) {
                            return@OnClickListener
                        } else {
                            (oldValue + bean?.resolution!!).toString()
                        }
                    }
                else -> ""
            }
            // Nothing is sent without a device value, and the empty change string produced for an
            // unknown view id is ignored.
            val value = viewModel.device?.value
            if (value != null && filterChange.isNotEmpty()) {
                AnimUtils.buttonFeedback(viewIt)
                bean?.changeValues(value.did, bean?.dataKey, filterChange)
            }
        }
    }

    fun bind(bean: TemperatureWidgetBean) {
        this.bean = bean
        AnimUtils.disableView(itemView, bean)

        // 读取当前值及取值范围
        var unitValue = ""
        val widgetData = bean.getWidgetDataByDataKey(bean.dataKey)
        if (widgetData != null) {
            val value = widgetData.value
            // Only a plain digit string is accepted, so "-5" or "21.5" leave bean.value unchanged
            // and give no subtitle value.
            if (!value.isNullOrEmpty() && TextUtils.isDigitsOnly(value)) {
                bean.value = value.toInt()
                unitValue = value
            }
        }
        // Bounds come from the primary widget entry keyed "main", and a non-numeric bound becomes
        // 0.
        bean.pelraRoEntity?.let { entity ->
            val data = entity.primaryWidgetDataList?.firstOrNull { it.key == "main" }
            if (data != null) {
                bean.maxValue = data.maxValue.toIntOrNull() ?: 0
                bean.minValue = data.minValue.toIntOrNull() ?: 0
            }
        }
        // 设置副标题
        val widget = bean.getWidgetDataByDataKey(bean.dataKey)
        if (widget != null) {
            val hint = widget.hint
            // A non-empty hint replaces the numeric value as the subtitle text.
            if (!hint.isNullOrEmpty()) {
                unitValue = hint
            }
        }
        ivMinusTemp.setOnClickListener(clickListener)
        ivPlusTemp.setOnClickListener(clickListener)
        tvLeftMain.text = bean.title
        // The subtitle is shown after a separator, as in "   |   22", and hidden when empty.
        if (unitValue.isNotEmpty()) {
            tvLeftValue.visibility = View.VISIBLE
            tvLeftValue.text = "   |   $unitValue"
        } else {
            tvLeftValue.visibility = View.GONE
        }
        ImageLoadUtils.loadImage(ivPlusTemp, bean.plusIconURI)
        ImageLoadUtils.loadImage(ivMinusTemp, bean.minusIconURI)
    }
}
