/*
 * Shows one enum-style device setting as a title plus a grid of tappable options, and sends the
 * tapped option's value back through the bound widget. bind stores the widget and finds the item
 * whose value equals the current data value. It then sets the title and the selected-name suffix
 * and rebuilds the grid. Each grid cell keeps its item JSON as its view tag, and the shared click
 * listener reads that tag to call changeValues with the device id. updateItemView relies on bind
 * having set matchedItem before the grid is built.
 */
package com.evririo.aqara.device.devicewidgets.configenum

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.google.android.material.circularreveal.CircularRevealGridLayout
import com.evririo.aqara.R
import app.device.util2.TextParseUtils
import n.v.c.m.f3.animutils.AnimUtils
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import app.device.common.DeviceResourceHelper
import app.device.widget.uielementv2.TitleHintWidget

class ViewHolderV2(itemView: View, var viewModel: DeviceViewModel) :
    RecyclerView.ViewHolder(itemView) {
    private var dataBean: TitleHintWidget? = null
    var tvTitle: TextView = itemView.findViewById(R.id.tv_title_hint)
    var tvTitleSelect: TextView = itemView.findViewById(R.id.tv_title_select)
    var revealGridLayout: CircularRevealGridLayout =
        itemView.findViewById(R.id.container_crg)

    /**
     * The sent value comes from the tapped cell's tag, which createEnumItemView sets. Taps are
     * ignored while the bound widget is disabled, and nothing is sent while the device LiveData
     * holds no value.
     */
    private var clickListener: View.OnClickListener = View.OnClickListener {

        val tag = it.tag
        if (tag != null && tag is JSONObject) {
            if (dataBean == null || dataBean?.isDisabled == false) {
                viewModel.device?.value?.let { deviceNode ->
                    dataBean?.changeValues(
                        deviceNode.did,
                        dataBean?.dataKey,
                        tag.getString("value")
                    )
                }
            }
        }
    }

    /**
     * 数据绑定方法
     */
    @SuppressLint("SetTextI18n")
    fun bind(bean: TitleHintWidget) {
        dataBean = bean
        AnimUtils.disableView(itemView, bean)
        // matchedItem is cleared first, so a bean whose value matches no item shows no selection;
        // if several items share the value, the last one wins.
        dataBean?.matchedItem = null
        dataBean?.items?.forEach { item ->
            //先判断这个值有没有匹配的
            if (item.getString("value") == bean.getWidgetDataByDataKey(bean.dataKey)?.getValue()) {
                dataBean?.matchedItem = item
            }
        }
        // An empty or null title hides the title row entirely instead of leaving blank space.
        if (!bean.title.isNullOrEmpty()) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = bean.title
        } else {
            tvTitle.visibility = View.GONE
        }

        if (null != bean.matchedItem) {
            tvTitleSelect.visibility = View.VISIBLE
            val text = TextParseUtils.parseText(bean.matchedItem?.getString("name"))
            if (text.isNullOrEmpty()) {
                tvTitleSelect.text = ""
            } else {
                // The matched item's name is appended after a vertical-bar separator, so a title
                // "Mode" with name "Auto" reads "Mode  |  Auto".
                tvTitleSelect.text = "  \u007C  $text"
            }
        } else {
            tvTitleSelect.visibility = View.GONE

        }
        createEnumItemView(bean, revealGridLayout, clickListener)
    }

    /**
     * 通过全部的条目数据 初始化界面
     */
    private fun createEnumItemView(
        bean: TitleHintWidget,
        layout: CircularRevealGridLayout,
        listener: View.OnClickListener
    ) {
        // Old cells are removed first because a recycled holder may still hold cells from a
        // previously bound widget.
        layout.removeAllViews()
        val size = bean.items.size
        // The column count is the smaller of maxCount and the item count. For example, 3 items
        // with maxCount 4 give 3 columns, while 6 items with maxCount 4 give 4 columns and wrap
        // onto a second row.
        if (bean.maxCount > size) {
            layout.columnCount = size
        } else {
            layout.columnCount = bean.maxCount
        }
        for (i in 0 until size) {
            val item = LayoutInflater.from(itemView.context)
                .inflate(R.layout.widget_enum_click_item, layout, false)
            item.setOnClickListener(listener)
            layout.addView(item)
        }

        // In this second pass the i-th child is paired with the i-th item. The cast assumes every
        // entry in items is a JSONObject.
        for ((i, item) in bean.items.withIndex()) {
            val jso = item as JSONObject
            val v = layout.getChildAt(i)
            v?.tag = jso
            updateItemView(v, jso)

        }
    }

    /**
     * 更新条目的显示
     */
    private fun updateItemView(view: View, enumItem: JSONObject) {
        val value = enumItem.getString("value")
        val selectedValue = dataBean?.matchedItem?.getString("value")
        // 1: 选中, 2: 禁用
        val state = if (selectedValue == value) 1 else 0
        val ivClickIcon = view.findViewById<ImageView>(R.id.iv_click_icon)
        val tvHint = view.findViewById<TextView>(R.id.tv_hint)
        val icon = enumItem.getString("icon")
        // The drawable name is the item's icon base plus a state suffix. For example, icon
        // "mode_auto" becomes "mode_auto_normal" or "mode_auto_selected".
        var iconName = icon + "_normal"
        when (state) {
            1 -> iconName = icon + "_selected"
            2 -> iconName = icon + "_disable"
        }
        DeviceResourceHelper.loadImageWithDrawable(ivClickIcon, iconName, null)
        val text = TextParseUtils.parseText(enumItem.getString("name"))
        // Items without a parsable name show only their icon.
        if (text.isNullOrEmpty()) {
            tvHint.visibility = View.GONE
        } else {
            tvHint.text = text
            tvHint.visibility = View.VISIBLE
        }
        // The selected item's label uses the primary color, and all other labels use the dark
        // default color.
        tvHint.setTextColor(
            view.context.resources.getColor(if (state == 1) R.color.color_primary else R.color.color_333333)
        )
    }
}
