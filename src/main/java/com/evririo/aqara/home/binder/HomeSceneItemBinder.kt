package com.evririo.aqara.home.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.preview.HomeSceneBean
import com.bumptech.glide.Glide
import com.evririo.aqara.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A scene tile of the home header's scene pages: the scene's icon and name. A tap hands the tile
 * to [clickListener] with the scene as the view's tag (the header runs it).
 */
class HomeSceneItemBinder(private val clickListener: View.OnClickListener) :
    ItemViewBinder<HomeSceneBean, HomeSceneItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_home_scene, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeSceneBean) {
        holder.nameText.text = item.sceneName
        Glide.with(holder.iconView).load(item.sceneIcon).into(holder.iconView)
        holder.itemView.tag = item
        holder.itemView.setOnClickListener(clickListener)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_scene_icon)
        val nameText: TextView = itemView.findViewById(R.id.tv_scene_name)
    }
}
