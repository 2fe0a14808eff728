package com.evririo.aqara.home.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import com.evririo.aqara.service.bean.RoomsEntity
import me.drakeet.multitype.ItemViewBinder

/**
 * A room of the room drop-down (app.blockstate.SelectPositionPopup): the room's name, marked when
 * its index is [selectIndex]. A tap hands the row to [clickListener] with the row's index as the
 * view's tag.
 */
class SelectPositionViewBinder(private val clickListener: View.OnClickListener, private val selectIndex: Int) :
    ItemViewBinder<RoomsEntity, SelectPositionViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_select_position, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RoomsEntity) {
        holder.nameText.text = item.roomName
        holder.nameText.isSelected = getPosition(holder) == selectIndex
        holder.itemView.tag = getPosition(holder)
        holder.itemView.setOnClickListener(clickListener)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_room_name)
    }
}
