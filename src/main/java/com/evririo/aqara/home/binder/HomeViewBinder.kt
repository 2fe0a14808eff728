package com.evririo.aqara.home.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import com.evririo.aqara.position.HomeRoomWrapBean
import me.drakeet.multitype.ItemViewBinder

/**
 * A home row of the home chooser: the home's name, marked when it is the picked one. A tap hands
 * the row to [clickListener] with the row's index as the view's tag.
 */
class HomeViewBinder(private val clickListener: View.OnClickListener) :
    ItemViewBinder<HomeRoomWrapBean, HomeViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_home_choose, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeRoomWrapBean) {
        holder.nameText.text = item.homeEntity.homeName
        holder.nameText.isSelected = item.selected
        holder.checkedIcon.visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.tag = getPosition(holder)
        holder.itemView.setOnClickListener(clickListener)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_home_name)
        val checkedIcon: ImageView = itemView.findViewById(R.id.iv_home_checked)
    }
}
