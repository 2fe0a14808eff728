/*
 * Binds the rooms of a home with their name and rounded wallpaper, and sends a tapped row's
 * RoomsEntity to onItemClick. The adapter supplies its own drag module (DragItemCallback). The
 * sort-mode flag only decides which icon each row shows when it is bound.
 */
package com.drabevan.module.position.ui.adpater

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.arms.base.util.context.AppContextHolder
import app.arms.utils.getDimensionPx
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.manager.loadCorner
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.model.entity.result.PositionViewBean
import com.evririo.aqara.service.bean.RoomsEntity
import position.adapter.DragItemCallback

/**
 * The rooms of a home on the room manager page: name and wallpaper per row; in sort mode each row
 * shows its drag handle instead of the arrow and can be dragged (DragItemCallback).
 */
class RoomListAdapter(val onItemClick: (RoomsEntity) -> Unit) :
    BaseQuickAdapter<PositionViewBean<RoomsEntity>, BaseViewHolder>(R.layout.position_item_room_manager),
    DraggableModule {

    /**
     * This is read only inside convert, so it only affects rows as they are bound.
     */
    private var isSortMode = false

    /**
     * The adapter is not notified here, so the rows already on screen keep their icons until the
     * caller refreshes them.
     */
    fun setSortMode(isSortMode: Boolean) {
        this.isSortMode = isSortMode
    }

    /**
     * The draggable module comes from DragItemCallback, which wraps this adapter.
     */
    override fun addDraggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseDraggableModule {
        return DragItemCallback(baseQuickAdapter)
    }

    override fun convert(holder: BaseViewHolder, item: PositionViewBean<RoomsEntity>) {
        val room = item.data
        // A non-empty mainInfo is shown instead of the room's own name.
        holder.getView<TextView>(R.id.tv_room_name).text =
            if (TextUtils.isEmpty(item.mainInfo)) room.roomName else item.mainInfo
        val ivRoomBg = holder.getView<ImageView>(R.id.iv_room_bg)
        // A null background is passed on as an empty string. The corner radius is the px7
        // dimension, converted to pixels.
        ivRoomBg.loadCorner(room.background ?: "", AppContextHolder.getContext().getDimensionPx(R.dimen.px7))
        // Exactly one of the drag handle and the arrow is visible: the handle in sort mode, the
        // arrow otherwise.
        holder.getView<ImageView>(R.id.iv_drag).visibility = if (isSortMode) View.VISIBLE else View.GONE
        holder.getView<ImageView>(R.id.iv_arrow).visibility = if (isSortMode) View.GONE else View.VISIBLE
        holder.itemView.clickWithFilter {
            onItemClick(room)
        }
    }
}
