/*
 * Binds one control widget bean to a RecyclerView row that shows a background image, a center
 * icon, a value with a temperature unit and a line of status texts. bind first calls updateData,
 * which looks up the bean's data keys in its widget data and writes derived fields back into the
 * same bean. bind then reads those fields to set visibility, text, images and text colors. The
 * bound bean stays in dataBean so that a tap on the background image can send a value for the
 * device held by the view model.
 */
package com.evririo.aqara.device.devicewidgets.bgiconlisttext

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel

import app.device.util2.TextParseUtils
import app.device.util2.ImageLoadUtils
import n.v.c.m.f3.animutils.LMTextUtils
import n.v.c.m.f3.aircontrol.ControlWidgetBean

class ViewHolder(itemView: View, var viewModel: DeviceViewModel) :
    RecyclerView.ViewHolder(itemView) {


    /**
     * Set by bind and read by onClickListener. It is null until the first bind, and a tap before
     * then does nothing.
     */
    var dataBean: ControlWidgetBean? = null
    var animView: ImageView = itemView.findViewById(R.id.iv_device_view)
    var tvStatus: TextView = itemView.findViewById(R.id.tv_status)
    var tvTemp: TextView = itemView.findViewById(R.id.tv_temp)
    var tvUnit: TextView = itemView.findViewById(R.id.tv_unit)
    var ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
    fun bind(widgetData: ControlWidgetBean) {
        dataBean = widgetData
        // This must run first because every check below reads fields that updateData has just
        // written into the bean.
        updateData(widgetData)
        if (widgetData.bgIcon.isNotEmpty()) {
            animView.visibility = View.VISIBLE
            ImageLoadUtils.loadImage(animView, widgetData.bgIcon)
        } else {
            animView.visibility = View.GONE
        }
        if (widgetData.hintText != null && widgetData.hintText!!.isNotEmpty()) {
            tvTemp.visibility = View.VISIBLE
            tvTemp.text = widgetData.hintText
        } else {
            tvTemp.visibility = View.GONE
        }

        if (widgetData.descText != null && widgetData.descText!!.isNotEmpty()) {
            tvUnit.visibility = View.VISIBLE
            tvUnit.text = widgetData.descText
        } else {
            // INVISIBLE rather than GONE keeps the unit's space in the layout when no unit text is
            // set.
            tvUnit.visibility = View.INVISIBLE
        }


        if (widgetData.centerIcon.isNotEmpty()) {
            ivIcon.visibility = View.VISIBLE
            ImageLoadUtils.loadImage(ivIcon, widgetData.centerIcon)
        } else {
            ivIcon.visibility = View.GONE
        }

        if (widgetData.isEnabled) {
            // Passing null removes any listener left from an earlier bind of this recycled holder,
            // so a row whose widget is not enabled ignores taps.
            animView.setOnClickListener(onClickListener)
        } else {
            animView.setOnClickListener(null)
        }
        if (widgetData.bottomStateTexts.size > 0) {
            tvStatus.text = LMTextUtils.joinStrings(widgetData.bottomStateTexts)
            tvStatus.visibility = View.VISIBLE
        } else {
            tvStatus.visibility = View.GONE
        }
        // Index 0 of the background value list colors the value and unit with the primary color.
        // Any other selectedIndex uses the grey color.
        if (widgetData.selectedIndex == 0) {
            tvTemp.setTextColor(tvTemp.context.resources.getColor(R.color.colorPrimary))
            tvUnit.setTextColor(tvTemp.context.resources.getColor(R.color.colorPrimary))
        } else {
            tvTemp.setTextColor(tvTemp.context.resources.getColor(R.color.color_b5b8bd))
            tvUnit.setTextColor(tvTemp.context.resources.getColor(R.color.color_b5b8bd))
        }

        if (!widgetData.centerTitle.isNullOrEmpty()) {
            val value = TextParseUtils.parseValue(widgetData.centerIconUI?.valueList, 0, "0")
            if (widgetData.centerTitle == value) {
            }
        }
    }

    /**
     * Each lookup writes a bean field only when a value is found, and for icons only when it is
     * also matched. A field whose data is missing keeps whatever an earlier pass stored.
     */
    fun updateData(widgetData: ControlWidgetBean) {
        var dataKey = widgetData.bgImageUI?.icon?.key ?: ""
        var findWdgetData = widgetData.getWidgetDataByDataKey(dataKey)
        if (findWdgetData?.value != null) {
            // matchValue gives the position of the live value in bgImageUI's value list, or -1
            // when there is no match. That index picks the background icon here and the text color
            // in bind.
            val index = TextParseUtils.matchValue(widgetData.bgImageUI?.valueList, findWdgetData.value, -1).toInt()
            if (index != -1) {
                widgetData.selectedIndex = index
                val icon = widgetData.bgImageUI?.valueList?.getJSONObject(index)?.getString("icon")
                if (icon != null) {
                    widgetData.bgIcon = icon
                }
            }
        }

        // 温度数据更新
        dataKey = widgetData.centerValueUI?.hint?.value ?: ""
        var tempDataKey = TextParseUtils.parseTextToSingleDataKey(dataKey)
        findWdgetData = widgetData.getWidgetDataByDataKey(tempDataKey)
        if (findWdgetData?.value != null && findWdgetData.value!!.isNotEmpty()) {
            widgetData.hintText = findWdgetData.value
        }

        findWdgetData = widgetData.getWidgetDataByDataKey(tempDataKey)
        // A hint such as "23.5℃" is split into descText " ℃" and hintText "23.5". This replaces
        // the hintText value set just above.
        if (findWdgetData?.hint != null && findWdgetData.hint!!.isNotEmpty()) {
            val showText = findWdgetData.hint!!
            if (showText.contains("℃")) {
                widgetData.descText = " ℃"
                widgetData.hintText = showText.replace("℃", "")
            }
            if (showText.contains("℉")) {
                widgetData.descText = " ℉"
                widgetData.hintText = showText.replace("℉", "")
            }
        }

        dataKey = widgetData.centerIconUI?.dataKey ?: ""
        findWdgetData = widgetData.getWidgetDataByDataKey(dataKey)
        if (findWdgetData?.value != null) {
            // The raw value is kept as centerTitle even when no icon matches, because the click
            // listener sends it back through findValueOrDefault.
            widgetData.centerTitle = findWdgetData.value!!
            val selectedIndex =
                TextParseUtils.matchValue(
                    widgetData.centerIconUI?.valueList,
                    findWdgetData.value,
                    -1
                ).toInt()
            if (selectedIndex != -1) {
                val icon = widgetData.centerIconUI
                    ?.valueList
                    ?.getJSONObject(selectedIndex)
                    ?.getString("icon")
                if (icon != null) {
                    widgetData.centerIcon = icon
                }
            }
        }

        // The list is cleared first so that each call rebuilds it instead of adding duplicates.
        // States whose matched entry has no name are skipped.
        widgetData.bottomStateTexts.clear()
        widgetData.bottomStateUIs.forEach {
            val findValue = widgetData.findBottomStateValue(it)
            val name = findValue?.getString("name")
            if (name != null) {
                val valValue = TextParseUtils.parseText(name)
                widgetData.bottomStateTexts.add(valValue)
            }
        }
    }


    /**
     * Sends changeValues with the device id, centerIconUI's data key and the result of
     * findValueOrDefault for centerTitle, with index 0 and default "0". Nothing is sent if the
     * bean, its centerIconUI or the device is null.
     */
    val onClickListener = View.OnClickListener {
        dataBean?.centerIconUI?.let {
            viewModel?.device?.value?.let { mIt ->
                dataBean?.run {
                    changeValues(
                        mIt.did,
                        it.dataKey ,
                        TextParseUtils.findValueOrDefault(dataBean?.centerTitle , it?.valueList , 0 , "0")
                    )
                }
            }
        }
    }
}
