/*
 * Renders a multi-select config widget as a grid of tappable cells inside a RecyclerView row. bind
 * stores the bean, shows or hides the title and rebuilds the grid, tagging each cell with its
 * UIElementV2 so the shared click listener can read it back. A click, unless the bean is disabled
 * or the device LiveData is empty, passes the device did, the element's dataKey and a value from
 * TextParseUtils to the bean's changeValues.
 */
package com.evririo.aqara.device.devicewidgets.configmultiselect

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.google.android.material.circularreveal.CircularRevealGridLayout
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicewidgets.UIElementV2
import multiselect.MultiSelectWidgetBean

import app.device.util2.ImageLoadUtils
import app.device.util2.TextParseUtils
import app.device.util2.AssetPathHelper
import n.v.c.m.f3.animutils.AnimUtils

 class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
     
    var tvTitle: TextView = itemView.findViewById(R.id.tv_title_hint)
    var revealGridLayout: CircularRevealGridLayout = itemView.findViewById(R.id.container_crg)

    /**
     * Kept so the click listener, created once per holder, acts on the bean of the latest bind.
     */
    private var dataBean:MultiSelectWidgetBean? = null

    fun bind(bean:MultiSelectWidgetBean) {
        dataBean = bean
        AnimUtils.disableView(itemView,bean)
        if (bean.title?.isNotEmpty() == true) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = bean.title
        } else {
            tvTitle.visibility = View.GONE
        }

        createEnumItemView(bean, revealGridLayout, clickListener)
    }
     
    /**
     * A cell whose tag is not a UIElementV2 does nothing; a null bean or null isDisabled counts as
     * enabled.
     */
    private var clickListener = View.OnClickListener { v ->
        val data = v.tag
        if (data != null && data is UIElementV2) {
            if (this@ViewHolder.dataBean?.isDisabled != true) {
                viewModel?.device?.value?.let { mIt ->
                    this@ViewHolder.dataBean?.changeValues(
                        mIt.did,data.dataKey,
                        TextParseUtils.findValueOrDefault(data.value, data.valueList, 0, "0"))
                }
            }
        }
    }


    private fun createEnumItemView(bean: MultiSelectWidgetBean, layout: CircularRevealGridLayout,
                                           listener: View.OnClickListener) {
        // Clearing first keeps a recycled holder from stacking cells of an earlier bind onto this
        // one.
        layout.removeAllViews()
        // Columns are the smaller of maxSelectCount and the item count: 5 items with
        // maxSelectCount 3 give 3 columns, 2 items give 2.
        var size = bean.selectItems.size
        if(bean.maxSelectCount > size){
            layout.columnCount = size
        }else{
            layout.columnCount = bean.maxSelectCount
        }


        for (i in 0 until size) {
            val enumView = LayoutInflater.from(itemView.context).inflate(R.layout.widget_enum_click_item, layout, false)
            enumView.setOnClickListener(listener)
            layout.addView(enumView)
        }

        // Children were added in item order, so a child's index matches its item's index.
        bean.selectItems.forEachIndexed { index, data ->
            val element = data as UIElementV2
            val child = layout.getChildAt(index)
            child?.tag = element
            updateItemView(child, element)
        }

    }

     /***
      *
      * 更新每个item view
      * @param itemView
      * @param element
      */
    private fun updateItemView(itemView: View, element: UIElementV2) {
        val valueStr = element?.value
        val ivClickIcon = itemView.findViewById<ImageView>(R.id.iv_click_icon)
        val tvHint = itemView.findViewById<TextView>(R.id.tv_hint)

        // The valueList entry whose "value" equals the element's current value sets icon, text and
        // colour; index 1 is drawn in the primary colour, others in the dark one. With no match
        // the cell keeps its inflated defaults; with several, the last wins.
        element?.valueList?.forEachIndexed { index, item ->
            val vl = item as JSONObject
            if(vl.getString("value") == valueStr){
                ImageLoadUtils.loadImage(ivClickIcon, AssetPathHelper.resolveImageUrl(vl.getString("icon")))
                var name = vl.getString("name")
                tvHint.text = TextParseUtils.formatText(name)
                tvHint.setTextColor(itemView.context.resources.getColor(
                   if(index == 1) R.color.color_primary else R.color.color_333333))
            }
        }
    }


}
