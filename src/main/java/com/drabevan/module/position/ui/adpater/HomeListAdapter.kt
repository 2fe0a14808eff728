/*
 * Binds one home per row (icon, name and a formatted room count), and tapping a row passes the
 * row's HomeEntity to onItemClick.
 */
package com.drabevan.module.position.ui.adpater

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.model.entity.result.PositionViewBean
import com.evririo.aqara.service.bean.HomeEntity

/**
 * The homes on the home manager page: icon, name and room count ("%s rooms") per row.
 */
class HomeListAdapter(val onItemClick: (HomeEntity) -> Unit) :
    BaseQuickAdapter<PositionViewBean<HomeEntity>, BaseViewHolder>(R.layout.position_item_home_manager) {

    override fun convert(holder: BaseViewHolder, item: PositionViewBean<HomeEntity>) {
        holder.getView<ImageView>(R.id.iv_home_icon).setImageResource(item.leftImageId)
        holder.getView<TextView>(R.id.tv_home_name).text = item.mainInfo
        // The format resource gets subInfo as its one argument, so "%s rooms" with a subInfo of
        // "3" shows "3 rooms".
        holder.getView<TextView>(R.id.tv_home_rooms).text = context.getString(item.subInfoFormatStringID, item.subInfo)
        // The callback receives the wrapped HomeEntity, not the PositionViewBean.
        holder.itemView.clickWithFilter {
            onItemClick(item.data)
        }
    }
}
