package com.drabevan.module.position.ui.adpater

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.module.position.R
import com.drabevan.module.position.model.entity.result.RecommendRoomsEntity

/**
 * The room names the server recommends on the new-room page; tapping one takes its name.
 */
class RecommendRoomsAdapter :
    BaseQuickAdapter<RecommendRoomsEntity, BaseViewHolder>(R.layout.position_item_recommend_room) {

    override fun convert(holder: BaseViewHolder, item: RecommendRoomsEntity) {
        holder.getView<TextView>(R.id.tv_recommend_room).text = item.roomName
    }
}
