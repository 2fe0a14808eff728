/*
 * Shows three cost-energy readings from a CostEnergyBean in one RecyclerView row, and opens a
 * detail page when one of three tap areas is pressed. bind stores the bean in mBean, fills each UI
 * element's value from widget data looked up by data key, then writes the values and descriptions
 * into the text views. The shared click listener reads mBean, so a tap before the first bind finds
 * no element and does nothing. Tap areas one, two and three map by position to uiElements indices
 * 0, 1 and 2, the same indices bind uses for tvDay, tvMonth and tvCurrentPower.
 */
package com.evririo.aqara.device.devicewidgets.costenergy

import app.device.costenergy.CostEnergyBean
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.util2.TextParseUtils
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity
import com.evririo.aqara.device.devicewidgets.UIElement
import com.evririo.aqara.web.commonpage.SettingWebActivity

/**
 * viewModel supplies the current device, whose model, did and deviceName are passed to every page
 * opened from a tap.
 */
class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
    val clickOne: View = itemView.findViewById<View>(R.id.view_click_one)
    var tvDay: TextView = itemView.findViewById<TextView>(R.id.tv_electricity_per_day)
    var leftDescritpion: TextView = itemView.findViewById<TextView>(R.id.tv_electricity_per_day_description)
    var tvMonth: TextView = itemView.findViewById<TextView>(R.id.tv_electricity_per_month)
    var centerDescritpion: TextView = itemView.findViewById<TextView>(R.id.tv_electricity_per_month_description)
    val clickTwo: View = itemView.findViewById<View>(R.id.view_click_two)
    var tvCurrentPower: TextView = itemView.findViewById<TextView>(R.id.tv_power)
    var rightDescritpion: TextView = itemView.findViewById<TextView>(R.id.tv_power_description)
    val clickThree: View = itemView.findViewById<View>(R.id.view_click_three)

    /**
     * Null until bind is first called; replaced on each rebind so taps always act on the latest
     * bean.
     */
    var mBean: CostEnergyBean? = null

    /**
     * The view id picks the element, then the element's nextPageAction picks the page; an action
     * other than the three listed, or a null action, does nothing.
     */
    var clickListener: View.OnClickListener = object: View.OnClickListener {
        override fun onClick(v: View?) {
            var element: UIElement? = null
            when (v?.id) {
                R.id.view_click_one -> {
                    element = mBean?.uiElements?.get(0)
                }
                R.id.view_click_two -> {
                    element = mBean?.uiElements?.get(1)
                }
                R.id.view_click_three -> {
                    element = mBean?.uiElements?.get(2)
                }
            }
            element?.let {
                // Day and month open the same chart screen, with the "week" and "month" ranges;
                // current power opens a web settings page keyed by the element's data key.
                it.nextPageAction?.let {nextAction ->
                    when (nextAction) {
                        "page_day_electricity" -> {
                            (viewModel.device?.value)?.let {span ->
                                DeviceChartActivity.launchElectricStatistics(itemView.context,
                                        DeviceChartActivity.buildArguments(span.model, span.did, span.deviceName, "cost_energy", "week"))
                            }
                        }
                        "page_month_electricity" -> {
                            (viewModel.device?.value)?.let {span ->
                                DeviceChartActivity.launchElectricStatistics(itemView.context,
                                        DeviceChartActivity.buildArguments(span.model, span.did, span.deviceName, "cost_energy", "month"))
                            }
                        }
                        "page_current_power" -> {
                            (viewModel.device?.value)?.let {span ->
                                // Fall back to a key derived from the title when no data key is set
                                val data: String = if (element!!.dataKey.isEmpty()) {
                                    // An empty dataKey falls back to a key parsed from the title,
                                    // matching how bind resolves keys, so the page opens for the
                                    // same data the row shows.
                                    TextParseUtils.parseTextToDataKey(element!!.title)
                                } else {
                                    element!!.dataKey
                                }
                                SettingWebActivity.startDeviceWat(itemView.context, span.did, span.model, span.deviceName,
                                        data)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Listeners are attached once at construction; rebinding only swaps mBean, so recycled rows
     * need no new listeners.
     */
    init {
        clickOne.setOnClickListener(clickListener)
        clickTwo.setOnClickListener(clickListener)
        clickThree.setOnClickListener(clickListener)
    }

    fun bind(bean: CostEnergyBean) {
        bean.let {
            mBean = it
            it.uiElements?.let { elements ->
                for (ele in elements) {
                    // A null or empty dataKey is replaced by a key parsed from the title.
                    val dataKey = if (ele.dataKey.isNullOrEmpty()) {
                        TextParseUtils.parseTextToDataKey(ele.title)
                    } else {
                        ele.dataKey
                    }
                    // When no widget data matches the key, the element keeps its previous value.
                    val data = it.getWidgetDataByDataKey(dataKey)
                    data?.let {wd ->
                        if (wd.name.isNullOrEmpty()) {
                            val v = it.getText(ele, 1)
                            ele.value = v
                        } else {
                            ele.value = wd.name
                        }
                    }
                }
            }
            // Indices 0 to 2 are read directly for the descriptions, so bind expects at least
            // three elements.
            val eleOne = it.uiElements[0]
            val eleTwo = it.uiElements[1]
            val eleThree = it.uiElements[2]
            for ((i, view) in listOf(tvDay, tvMonth, tvCurrentPower).withIndex()) {
                // A text view with no matching element is left unchanged.
                if (i < it.uiElements.size) {
                    val valueElement = it.uiElements[i]
                    var text = valueElement.value
                    // A null or empty value is shown as "-".
                    if (text.isNullOrEmpty()) {
                        text = "-"
                    }
                    view.text = text
                }
            }
            leftDescritpion.text = TextParseUtils.parseText(eleOne.desc)
            centerDescritpion.text = TextParseUtils.parseText(eleTwo.desc)
            rightDescritpion.text = TextParseUtils.parseText(eleThree.desc)
        }
    }

}
