package com.evririo.aqara.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.preview.HomeConstants
import com.evririo.aqara.R
import me.drakeet.multitype.ItemViewBinder

/**
 * The "more" tile after the home header's scenes. A tap hands the tile to [clickListener] with
 * the HomeConstants entry as the view's tag (the header opens the full scene list).
 */
class MoreSceneViewBinder(private val clickListener: View.OnClickListener) :
    ItemViewBinder<HomeConstants, MoreSceneViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_home_scene, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeConstants) {
        holder.nameText.setText(R.string.homex_scene_more)
        holder.iconView.setImageResource(R.drawable.homex_scene_more)
        holder.itemView.tag = item
        holder.itemView.setOnClickListener(clickListener)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_scene_icon)
        val nameText: TextView = itemView.findViewById(R.id.tv_scene_name)
    }
}
