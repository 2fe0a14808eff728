package com.evririo.aqara.device.devicewidgets.configremotecontroller

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.remotecontrol.config.ControlButtonBean
import app.device.util2.ImageLoadUtils
import com.evririo.aqara.R
import me.drakeet.multitype.ItemViewBinder

/**
 * One single button of the remote-controller card: its icon and name. The button view carries its
 * ControlButtonBean as the tag for the card's click listener; a disabled button is dimmed and
 * takes no clicks.
 */
class ControlButtonViewBinder(private val clickListener: View.OnClickListener) :
    ItemViewBinder<ControlButtonBean, ControlButtonViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_control_button, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ControlButtonBean) {
        holder.itemView.tag = item
        holder.name.text = item.name
        ImageLoadUtils.loadImage(holder.icon, item.iconName)
        holder.itemView.isEnabled = !item.disabled
        holder.itemView.alpha = if (item.disabled) 0.3f else 1.0f
        holder.itemView.setOnClickListener(if (item.disabled) null else clickListener)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: TextView = itemView.findViewById(R.id.tv_name)
    }
}
