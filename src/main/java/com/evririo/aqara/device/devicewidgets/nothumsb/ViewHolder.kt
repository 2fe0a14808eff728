/*
 * Shows one device setting as a title, a value label and a range bar with no thumb, and sends the
 * user's changes back through the bean. bind stores the bean and reads its value, the min and max
 * of the "main" widget data, and an optional hint. It then sets the bar's range and a clamped
 * progress, or resets and disables the bar when the shown text contains a dash. The listener set
 * up in init reads the same bean field, so bind must run before touches have any effect.
 */
package com.evririo.aqara.device.devicewidgets.nothumsb

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicewidgets.view.NoThumbRangeSeekBar
import n.v.c.m.f3.animutils.AnimUtils

/**
 * View holder for a range seek bar widget without a thumb.
 */
@Keep
class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {


    /**
     * Stays null until the first bind, so the listener does nothing before then.
     */
    var bean: NoThumbSBBean? = null
    var tvTitle: TextView = itemView.findViewById(R.id.tv_title_hint)
    var tvTitleSelect: TextView = itemView.findViewById(R.id.tv_title_select)
    var temp_range_seekbar: NoThumbRangeSeekBar = itemView.findViewById(R.id.temp_range_seekbar)

    init {

        temp_range_seekbar.setOnRangeChangedListener(object : OnRangeChangedListener {

            override fun onRangeChanged(view: RangeSeekBar, f: Float, f1: Float, b: Boolean) {
                // 当前是移动过程中
                if (b) {
                    bean?.let {
                        if (it.isOnLine) {
                            // Only when online, the dragged value is written locally with its
                            // fraction dropped (23.7 gives "23"), then bind redraws the row from
                            // it.
                            it.changeAttrLocalByJs(it.dataKey, f.toInt().toString())
                            bind(it)
                        } else {
                            // Offline, bind resets the bar to the bean's stored value, as long as
                            // its range is valid.
                            bind(it)
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, b: Boolean) {

            }

            override fun onStopTrackingTouch(view: RangeSeekBar, b: Boolean) {
                bean?.let {
                    if (it.isDisabled) {
                        // Returns from onStopTrackingTouch itself, so a disabled bar never sends a
                        // value.
                        return
                    }
                }
                val value = "${view.leftSeekBar?.progress?.toInt()}"
                viewModel.device?.value?.let {
                    // Skipped while the device LiveData holds no value.
                    bean?.changeValues(it.did, bean?.dataKey, value)
                }
            }
        })
    }

    fun bind(bean: NoThumbSBBean) {
        this.bean = bean

        // 从data中获取值
        var value = ""
        bean.getWidgetDataByDataKey(bean.dataKey)?.let {
            val data = it.value
            if (!data.isNullOrEmpty() && TextUtils.isDigitsOnly(data)) {
                value = data
                // Only data made of digits is used, so "-5" leaves bean.value unchanged.
                bean.value = data.toInt()
            }
        }

        // 配置最大最小值
        bean.pelraRoEntity?.primaryWidgetDataList?.let { list ->
            list.find { it.key == "main" }?.let {
                // Text that can't be parsed becomes 0, and equal bounds skip the range setup
                // below.
                bean.maxValue = it.maxValue.toIntOrNull() ?: 0
                bean.minValue = it.minValue.toIntOrNull() ?: 0
            }
        }

        // 从hint中获取值进行范围值配置
        bean.getWidgetDataByDataKey(bean.dataKey)?.let {
            val hint = it.hint
            if (!hint.isNullOrEmpty()) {
                // A non-empty hint replaces the data value for both the label and the dash check.
                value = hint
            }
        }

        val isNotifying = value.contains("-")
        if (bean.maxValue > bean.minValue && !isNotifying) {

            // 设置温度范围
            temp_range_seekbar.setRange(bean.minValue.toFloat(), bean.maxValue.toFloat())

            // 设置当前温度
            var v = bean.value?.toFloat() ?: 0F
            // Clamps to the range, e.g. with a range of 16 to 30, a value of 35 shows as 30.
            if (v > temp_range_seekbar.maxProgress) {
                v = temp_range_seekbar.maxProgress
            } else if (v < temp_range_seekbar.minProgress) {
                v = temp_range_seekbar.minProgress
            }
            temp_range_seekbar.setProgress(v)
        }

        if (isNotifying) {
            // Only sets isDisabled to true here and never clears it.
            bean.isDisabled = isNotifying
            temp_range_seekbar.setRange(0F, 100F)
            temp_range_seekbar.setProgress(0F)
        }

        AnimUtils.disableView(itemView, bean)

        // 设置禁止使用
        temp_range_seekbar.isEnabled = !bean.isDisabled

        // 设置bean的标题
        tvTitle.text = bean.title
        if (value.isNotEmpty()) {
            tvTitleSelect.visibility = View.VISIBLE
            // For example, a value of 24 shows as "   |   24".
            tvTitleSelect.text = "   |   $value"
        } else {
            tvTitleSelect.visibility = View.GONE
        }
    }
}
