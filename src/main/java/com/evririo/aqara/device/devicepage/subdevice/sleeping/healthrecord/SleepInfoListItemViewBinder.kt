/*
 * Renders the averages card of a sleep record page. For each SleepRecordBean in a SleepInfoEntity
 * it inflates one cell and fills in its icon, title and value text. The whole row of cells is
 * rebuilt on every bind.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evririo.aqara.R

/**
 * Draws a SleepInfoEntity card: one cell per record with its icon, title, and value with its unit
 * (" - " while the record has no value).
 */
class SleepInfoListItemViewBinder : BaseItemProvider<Any>() {

    /**
     * This matches the type SleepInfoEntity reports, so the adapter hands those entities to this
     * provider.
     */
    override val itemViewType: Int = SleepInfoEntity.ITEM_TYPE

    override val layoutId: Int = R.layout.item_sleep_info

    override fun convert(helper: BaseViewHolder, item: Any) {
        if (item !is SleepInfoEntity) return
        val cells = helper.getView<LinearLayout>(R.id.layout_sleep_info)
        // Bound views are recycled, so cells from an earlier bind are removed first; without this
        // they would pile up.
        cells.removeAllViews()
        item.sleepInfos.forEach { bean ->
            val cell = LayoutInflater.from(context).inflate(R.layout.item_sleep_info_cell, cells, false)
            cell.findViewById<ImageView>(R.id.iv_icon).setImageResource(bean.iconResId)
            cell.findViewById<TextView>(R.id.tv_title).text = bean.title
            // The note is appended to the subtitle, and a null note adds nothing, so the subtitle
            // alone is shown.
            cell.findViewById<TextView>(R.id.tv_data).text = bean.displaySubtitle + (bean.note ?: "")
            cells.addView(cell)
        }
    }
}
