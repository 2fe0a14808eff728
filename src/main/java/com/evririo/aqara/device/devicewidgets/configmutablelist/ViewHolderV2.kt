/*
 * Renders a single-choice select widget as a grid of option cells in a RecyclerView row, plus a
 * hint with the chosen option's name. bind stores the SelectWidget, sets title and hint, then
 * rebuilds the grid from filteredOptions, tagging each filled cell with its option JSONObject. The
 * shared click listener reads that tag and, if the bean is not disabled and the device is loaded,
 * passes the device did, the bean's dataKey and the option's "value" to changeValues. How a cell
 * shows selection depends on the bean's version.
 */
package com.evririo.aqara.device.devicewidgets.configmutablelist

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.google.android.material.circularreveal.CircularRevealGridLayout
import com.evririo.aqara.R
import n.v.c.m.f3.value.SelectWidget
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel

import app.device.util2.TextParseUtils
import app.device.common.DeviceResourceHelper
import n.v.c.m.f3.animutils.AnimUtils

 class ViewHolderV2 (itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {

    var tvTitle: TextView = itemView.findViewById(R.id.tv_title_hint)
    var tvTitleSelect: TextView = itemView.findViewById(R.id.tv_title_select)
    var revealGridLayout: CircularRevealGridLayout = itemView.findViewById(R.id.container_crg)

    private var dataBean:SelectWidget? = null

    fun bind(bean:SelectWidget) {
        dataBean = bean
        AnimUtils.disableView(itemView,bean)
        if (bean.title?.isNotEmpty() == true) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = bean.title
        } else {
            tvTitle.visibility = View.GONE
        }

        //已选择项的提示
        if(bean.selected != null){
            tvTitleSelect.visibility = View.VISIBLE
            val option = bean.selected
            var name = TextParseUtils.formatText(option?.getString("name"))

            // A blank formatted name leaves the hint visible but empty; otherwise the name follows
            // a "  |  " separator.
            if(name == null || name.isEmpty()){
                tvTitleSelect.text = ""
            }else{
                tvTitleSelect.text = "${"  |  "}$name"
            }
        }else{
            tvTitleSelect.visibility = View.GONE
        }
        createEnumItemView(bean, revealGridLayout, clickListener)
    }

    private var clickListener = View.OnClickListener { v ->
        val data = v.tag
        // Padding cells from createEnumItemView have a null tag, so clicks on them do nothing.
        if (data != null && data is JSONObject) {
            if (this@ViewHolderV2.dataBean?.isDisabled != true) {
                viewModel?.device?.value?.let { mIt ->
                    this@ViewHolderV2.dataBean?.changeValues(mIt.did,dataBean?.dataKey,
                        data.getString("value"))
                }
            }
        }
    }


    private fun createEnumItemView(bean: SelectWidget, layout: CircularRevealGridLayout,
                                           listener: View.OnClickListener) {
        layout.removeAllViews()

        layout.columnCount = bean.limit

        // The cell count is at least limit, so a short option list still fills a row: with limit 4
        // and 2 options, 4 cells are inflated and the last 2 stay untagged with default content;
        // with 6 options, 6 cells wrap onto two rows.
        var size = bean.filteredOptions.size
        if(size <= bean.limit){
            size = bean.limit
        }

        for (i in 0 until size) {
            val enumView = LayoutInflater.from(itemView.context).inflate(R.layout.widget_enum_click_item, layout, false)
            enumView.setOnClickListener(listener)
            layout.addView(enumView)
        }

        bean.filteredOptions.forEachIndexed { index, data ->
            val element = data as JSONObject
            val child = layout.getChildAt(index)
            child?.tag = element
            updateItemView(child, element)
        }

    }

    private fun updateItemView(itemView: View, element: JSONObject) {
        val ivClickIcon = itemView.findViewById<ImageView>(R.id.iv_click_icon)
        val tvHint = itemView.findViewById<TextView>(R.id.tv_hint)
        var isSelect = false
        val valueItem = element.getString("value")
        var icon = element.getString("icon")
        //标记动画
        when(dataBean?.version){
            "0" ->{
                //前端设置为选中状态
                val selectValue =  dataBean?.selected?.getString("value")
                if(selectValue == valueItem ){
                    isSelect = true
                    icon = "${icon}_selected"
                }else{
                    icon = "${icon}_normal"
                }
                itemView.setOnTouchListener(null)
            }
            "2" ->{
                AnimUtils.buttonFeedback(itemView)
            }
        }

        //图标
        DeviceResourceHelper.loadImageWithDrawable(ivClickIcon, icon, null)
        //文字
        tvHint.text = TextParseUtils.formatText(element?.getString("name"))
        tvHint.setTextColor(itemView.context.resources.getColor(
            if(isSelect) R.color.color_primary else R.color.color_333333))
    }

}
