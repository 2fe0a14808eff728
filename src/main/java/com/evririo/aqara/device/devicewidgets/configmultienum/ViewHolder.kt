/*
 * Shows one ListWidget as a grid of tappable enum options and reports the tapped option's value
 * back through the widget. bind clears filteredItems and rebuilds the grid. Each option that
 * matches a current dataItems entry is added to filteredItems and drawn as selected. The title
 * reads filteredItems afterwards, so it must be set after the grid is built. Taps pass the current
 * device's did, the dataKey and the option's value to changeValues.
 */
package com.evririo.aqara.device.devicewidgets.configmultienum

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.device.util2.TextParseUtils
import app.device.common.DeviceResourceHelper
import com.alibaba.fastjson.JSONObject
import com.google.android.material.circularreveal.CircularRevealGridLayout
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import welnotra.ListWidget

class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView){


    /**
     * Set at the start of bind, before the grid is built; updateItemView and the click listener
     * both read it.
     */
    private var dataBean: ListWidget? = null

    var titleHint: TextView = itemView.findViewById(R.id.tv_title_hint)

    var tvTitleSelect: TextView = itemView.findViewById(R.id.tv_title_select)

    var gpTitle: Group = itemView.findViewById(R.id.gp_title)

    var revealGridLayout: CircularRevealGridLayout = itemView.findViewById<CircularRevealGridLayout>(R.id.container_crg)

    //item点击
    private val clickListener = View.OnClickListener { v ->
        val jsonObject = v.tag
        // Only views tagged in createEnumItemView carry a JSONObject; other taps do nothing, as do
        // taps while no device value is present.
        if (jsonObject is JSONObject) {
            viewModel?.getDevice()?.value?.let {
                dataBean?.changeValues(it.did, dataBean?.dataKey, jsonObject.getString("value"))
            }
        }
    }

    fun bind(bean: ListWidget) {
        dataBean = bean
        // updateItemView appends matches on every bind, so without this clear a rebound widget
        // would collect duplicate entries.
        bean.filteredItems.clear()
        createEnumItemView(bean, revealGridLayout, clickListener)
        if (bean.desc.isNotEmpty()) {
            gpTitle.visibility = View.VISIBLE
            titleHint.text = bean.desc
            // The chosen name is shown only when exactly one option matched; zero or several
            // matches leave it blank.
            tvTitleSelect.text = if (bean.filteredItems.size == 1) {
                "  |  " + TextParseUtils.parseText(bean.filteredItems.firstOrNull()?.getString("name"))
            } else ""
        } else gpTitle.visibility = View.GONE
    }

    private fun createEnumItemView(listWidget: ListWidget, container: CircularRevealGridLayout, listener: View.OnClickListener) {
        container.removeAllViews()
        var index = 0
        val count = listWidget.valueItems.size
        // Columns are capped at maxCount, e.g. 5 options with maxCount 3 give 3 columns, while 2
        // options give 2.
        if (count > listWidget.maxCount) container.columnCount = listWidget.maxCount
        else container.columnCount = count
        // All children are inflated first; the next loop walks valueItems in the same order, so
        // child i shows option i.
        for (i in 0 until count) {
            val child = LayoutInflater.from(itemView.context).inflate(R.layout.widget_enum_click_item, container, false)
            child.setOnClickListener(listener)
            container.addView(child)
        }
        for (obj in listWidget.valueItems) {
            val jsonObject = obj as JSONObject
            val child = container.getChildAt(index++)
            child?.tag = jsonObject
            updateItemView(child, jsonObject)
        }
    }

    private fun updateItemView(child: View, jsonObject: JSONObject) {
        val value = jsonObject.getString("value")
        var isChecked = false
        // An option counts as checked when any dataItems entry has the same "value" string; break
        // adds it to filteredItems at most once.
        for (obj in dataBean?.dataItems!!) {
            if (obj.getString("value") == value) {
                dataBean?.filteredItems?.add(jsonObject)
                isChecked = true
                break
            }
        }
        val icon:ImageView = child.findViewById(R.id.iv_click_icon)
        val tvHint:TextView = child.findViewById(R.id.tv_hint)
        val iconName = jsonObject.getString("icon")

        // E.g. icon "fan" loads "fan_selected" when checked, otherwise "fan_normal".
        val finalIcon = if (isChecked) "${iconName}_selected" else "${iconName}_normal"
        DeviceResourceHelper.loadImageWithDrawable(icon, finalIcon, null)
        tvHint.text = TextParseUtils.parseText(jsonObject.getString("name"))
        tvHint.setTextColor(child.context.resources.getColor(if (isChecked) R.color.color_primary else R.color.color_333333))
    }
}
