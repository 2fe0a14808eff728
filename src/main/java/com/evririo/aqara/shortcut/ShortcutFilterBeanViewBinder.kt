package com.evririo.aqara.shortcut

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A row of the shortcut picker: the block's name, its position and the add / added mark. The
 * row's tag is its position in the list, which the click listener reads.
 */
class ShortcutFilterBeanViewBinder(private val onItemClickListener: View.OnClickListener) :
    ItemViewBinder<ShortcutFilterBean, ShortcutFilterBeanViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_shortcut_filter, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ShortcutFilterBean) {
        holder.name.text = item.info.name ?: ""
        holder.positionName.text = item.info.positionName ?: ""
        holder.mark.setImageResource(
            if (item.checked) R.mipmap.add_service_homepage_shortcut_success else R.mipmap.add_service_homepage_shortcut
        )
        holder.itemView.tag = getPosition(holder)
        holder.itemView.setOnClickListener(onItemClickListener)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val positionName: TextView = itemView.findViewById(R.id.tv_position_name)
        val mark: ImageView = itemView.findViewById(R.id.iv_right)
    }
}
