/*
 * Binds a slider configuration bean to a title, a value or hint label and a RangeSeekBar. bind
 * reads the current value and the hint from the bean's widget data, and the range from the "main"
 * primary widget data. A hint containing "-" disables the bar and shows it reset to 0..100 at 0.
 * While the user drags, each change is written locally through changeAttrLocalByJs and the holder
 * rebinds itself. On release, the left thumb's value is sent with the device's did through
 * changeValues, unless the bean is disabled.
 */
package com.evririo.aqara.device.devicewidgets.configslider

import com.evririo.aqara.device.widgets.configslider.ConfigSliderBean
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import n.v.c.m.f3.animutils.AnimUtils

@Keep
class ViewHolder(itemView: View, viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
    var bean: ConfigSliderBean? = null
    var viewModel: DeviceViewModel = viewModel
    var tvTitle: TextView = itemView.findViewById(R.id.tv_title_hint)
    var tvTitleSelect: TextView = itemView.findViewById(R.id.tv_title_select)

    var temp_range_seekbar:RangeSeekBar = itemView.findViewById(R.id.temp_range_seekbar)
    fun bind(bean: ConfigSliderBean) {
        this.bean = bean
        // Text shown next to the title: the numeric value, replaced by the hint when one is set
        var hint = ""
        val widgetData = bean.getWidgetDataByDataKey(bean.dataKey)
        if (widgetData != null) {
            val value = widgetData.value
            // Only all-digit strings are taken. For example, "25" sets value 25 and the label
            // "25", while "-5" or "2.5" leave value as it was.
            if (value != null && value.isNotEmpty() && TextUtils.isDigitsOnly(value)) {
                bean.value = value.toInt()
                hint = value
            }
        }
        bean.pelraRoEntity?.primaryWidgetDataList?.firstOrNull { i -> i.key == "main" }?.let {
            // Bounds that are not numbers become 0. With both at 0, the check at the range step
            // fails and no range is applied.
            bean.maxValue = it.maxValue.toIntOrNull() ?: 0
            bean.minValue = it.minValue.toIntOrNull() ?: 0
        }
        bean.getWidgetDataByDataKey(bean.dataKey)?.hint?.let {
            if (it.isNotEmpty()){
                hint = it
            }
        }

        val shouldHide = hint.contains("-")
        // The range and progress are set only when max is greater than min. For min 16, max 30 and
        // a null value, the bar shows 16..30 with progress 0.
        if (bean.maxValue> bean.minValue && !shouldHide){
            temp_range_seekbar.setRange(bean.minValue.toFloat(), bean.maxValue.toFloat())
            temp_range_seekbar.setProgress(bean.value ?.toFloat()?: 0F)
        }
        if (shouldHide){
            bean.isDisabled = shouldHide
            temp_range_seekbar.setRange(0f, 100f)
            temp_range_seekbar.setProgress(0F)
        }
        AnimUtils.disableView(itemView, bean)
        temp_range_seekbar.isEnabled = !bean.isDisabled
        tvTitle.text = bean.title
        if (hint.isNotEmpty()){
            tvTitleSelect.visibility = View.VISIBLE
            // For the hint "25" the label reads "   |   25".
            tvTitleSelect.text = "   |   $hint"
        }else{
            tvTitleSelect.visibility = View.GONE
        }
    }

    init {
        temp_range_seekbar.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(
                view: RangeSeekBar,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {

                // Calls to setProgress from code in bind are not from the user, so they do not
                // start another write and rebind.
                if (isFromUser) {
                    bean?.let {
                        it.changeAttrLocalByJs(
                            it.dataKey,
                            leftValue.toInt().toString()
                        )
                        // Rebinding refreshes the label and the bar from the bean after the local
                        // change.
                        bind(it)
                    }
                }

            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {    }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                // A disabled slider sends nothing when it is released.
                if (bean?.isDisabled == true){
                    return
                }
                // The left thumb's progress is cut to an integer before sending, so 22.7 becomes
                // "22".
                val value = view.leftSeekBar?.progress?.toInt().toString()
                // The value is sent only when the device LiveData holds a device.
                viewModel.device?.value?.let {
                    bean?.changeValues(
                        it.did,
                        bean?.dataKey,
                        value
                    )
                }

            }
        })
    }
}
