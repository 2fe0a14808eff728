/*
 * Renders one enum-type device setting as a titled grid of option views inside a RecyclerView.
 * bind stores the widget, shows its description and the currently matched option's name, then
 * rebuilds the grid. Each option view carries its JSONObject as its tag and is drawn as selected,
 * available or disabled. A single click listener reads that tag and asks the widget to change the
 * device's value.
 */
package com.evririo.aqara.device.devicewidgets.configenum

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.google.android.material.circularreveal.CircularRevealGridLayout
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import app.device.util2.ImageLoadUtils
import app.device.util2.TextParseUtils
import app.device.util2.AssetPathHelper
import app.device.widget.uielementv2.DescValueWidget

class ViewHolder(itemView : View, viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by bind and read later by the click listener and updateItemView; updateItemView
     * force-unwraps valueItems through it.
     */
    private var dataBean: DescValueWidget? = null

    var viewModel: DeviceViewModel

    var titleHint: TextView //标题

    var tvTitleSelect: TextView //标题

    var revealGridLayout : CircularRevealGridLayout

    private var clickListener : View.OnClickListener

    init {
        this.viewModel = viewModel
        titleHint = itemView.findViewById(R.id.tv_title_hint)
        tvTitleSelect = itemView.findViewById(R.id.tv_title_select)
        revealGridLayout = itemView.findViewById(R.id.container_crg)
        // One listener is shared by every option view. It only sends a change when the tagged
        // option differs from the current matched item and the device value is non-null.
        clickListener = View.OnClickListener { v ->
            val tag = v.tag
            if (tag is JSONObject) {
                if (tag!=dataBean?.matchedItem) {
                    this@ViewHolder.viewModel.device?.value?.let {
                        dataBean?.changeValues(it.did, dataBean?.dataKey, tag.getString("value"))
                    }
                }
            }
        }
    }

    fun bind(bean : DescValueWidget) {
        dataBean = bean
        if (bean.desc?.isNotEmpty() == true) {
            titleHint.visibility = View.VISIBLE
            titleHint.text = bean.desc
        }else {
            titleHint.visibility = View.GONE
        }
        if (bean.matchedItem != null) {
            tvTitleSelect.visibility = View.VISIBLE
            val s = TextParseUtils.parseText(bean.matchedItem?.getString("name"))
            if (s == null || s.isEmpty()) {
                tvTitleSelect.text = ""
            }else {
                // A non-empty parsed name is shown as a suffix to the title, e.g. "Low" becomes "
                // |  Low".
                tvTitleSelect.text = "  |  $s"
            }
        }else {
            tvTitleSelect.visibility = View.GONE
        }
        createEnumItemView(bean, revealGridLayout, clickListener)
    }

    private fun createEnumItemView(t : DescValueWidget, gridLayout: CircularRevealGridLayout, clickListener: View.OnClickListener) {
        gridLayout.columnCount = t.maxCount
        //每次绘制先清空
        gridLayout.removeAllViews()
        // At least maxCount views are inflated so a row is always filled; e.g. maxCount 4 with 3
        // items gives 4 views, and the fourth gets no tag, so clicks on it do nothing.
        val childNum = kotlin.math.max(t.maxCount, t.items.size)
        for (index in 0 until childNum) {
            val view = LayoutInflater.from(itemView.context)
                .inflate(R.layout.widget_enum_click_item, gridLayout, false)
            view.setOnClickListener(clickListener)
            gridLayout.addView(view)
        }

        for ((childIndex, enumItem) in t.items.withIndex()) {
            val view = gridLayout.getChildAt(childIndex)
            // The tag is what the click listener reads to find the chosen value.
            view?.tag = enumItem
            updateItemView(view, enumItem)
        }
    }

    private fun updateItemView(view: View, enumItem: JSONObject) {
        val curValue = enumItem.getString("value")
        var hasValue = false
        // An option counts as available only if its value appears among valueItems.
        for (item in dataBean?.valueItems!!) {
            if (item.getString("value") == curValue) {
                hasValue = true
                break
            }
        }
        //0:未选中 1:选中 2:不可点
        val selectValue0 = dataBean?.matchedItem?.getString("value")
        // The matched value is checked first, so the current selection shows as selected even when
        // it is not in valueItems.
        val state = if (selectValue0 == curValue) {
            1
        } else if (hasValue) {
            0
        } else {
            2
        }

        val iconView = view.findViewById<ImageView>(R.id.iv_click_icon)
        val textView = view.findViewById<TextView>(R.id.tv_hint)
        var iconStr = enumItem.getString("icon")
        when (state) {
            0 -> {
                // The state suffix forms the asset name, e.g. icon "mode" in state 1 becomes
                // "mode_selected".
                iconStr = "${iconStr}_normal"
            }
            1 -> {
                iconStr = "${iconStr}_selected"
            }
            2 -> {
                iconStr = "${iconStr}_disable"
            }
        }
        // Disabled options are made unclickable, so the shared listener never fires for them.
        view.isClickable = state != 2
        ImageLoadUtils.loadImage(iconView, AssetPathHelper.resolveImageUrl(iconStr))
        textView.text = TextParseUtils.parseText(enumItem.getString("name"))
        textView.setTextColor(view.context.resources.getColor(if (state == 1) R.color.color_primary else R.color.color_333333))
    }
}
