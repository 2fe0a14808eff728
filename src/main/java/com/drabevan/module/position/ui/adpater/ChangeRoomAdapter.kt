/*
 * Lists the rooms a device can be moved to, in a list that mixes two kinds of item: a String is a
 * group header and anything else is a room wrapped in PositionViewBean. A row shows its check when
 * its roomId matches selectedRoomId, and tapping a room row passes its RoomsEntity to onRoomClick.
 */
package com.drabevan.module.position.ui.adpater

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.model.entity.result.PositionViewBean
import com.evririo.aqara.service.bean.RoomsEntity
import position.adapter.RoomGroupProvider

/**
 * The rooms a device can move to (ChangeRoomFragment): group names (RoomGroupProvider) followed by
 * the home's rooms and the recommended new rooms; the device's room is checked.
 */
class ChangeRoomAdapter(val onRoomClick: (RoomsEntity) -> Unit) : BaseProviderMultiAdapter<Any>() {

    /** The id of the room the device is in. */
    var selectedRoomId: String? = null

    init {
        addItemProvider(RoomGroupProvider())
        addItemProvider(RoomProvider())
    }

    /**
     * The type is chosen only by whether the item is a String, so every other item must be a
     * PositionViewBean of RoomsEntity.
     */
    override fun getItemType(data: List<Any>, position: Int): Int =
        if (data[position] is String) TYPE_GROUP else TYPE_ROOM

    private inner class RoomProvider : BaseItemProvider<Any>() {
        override val itemViewType: Int = TYPE_ROOM
        override val layoutId: Int = R.layout.position_item_change_room

        override fun convert(helper: BaseViewHolder, item: Any) {
            // If a non-String item is not a PositionViewBean, this cast throws a
            // ClassCastException.
            @Suppress("UNCHECKED_CAST")
            val room = (item as PositionViewBean<RoomsEntity>).data
            helper.getView<TextView>(R.id.tv_room_name).text = room.roomName
            // The empty check matters because TextUtils.equals(null, null) is true: a room with no
            // id would otherwise show as checked while selectedRoomId is still null. Changing
            // selectedRoomId does not redraw any row until the adapter is notified.
            helper.getView<View>(R.id.iv_room_checked).visibility =
                if (!TextUtils.isEmpty(room.roomId) && TextUtils.equals(room.roomId, selectedRoomId)) View.VISIBLE
                else View.GONE
            helper.itemView.clickWithFilter { onRoomClick(room) }
        }
    }

    companion object {
        const val TYPE_GROUP = 0
        const val TYPE_ROOM = 1
    }
}
