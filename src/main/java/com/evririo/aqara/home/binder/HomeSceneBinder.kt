/*
 * Nests a three-column grid of scene tiles inside each row of an outer multitype list. Each holder
 * gets its own MultiTypeAdapter when it is created, registered for scene beans and for the
 * HomeConstants "more" entry. Binding only swaps in the row's list and refreshes the whole grid.
 */
package com.evririo.aqara.home.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.preview.HomeConstants
import app.home.preview.HomeSceneBean
import app.main.servicecard.HomeSceneList
import com.evririo.aqara.R
import com.evririo.aqara.home.MoreSceneViewBinder
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/**
 * A row of home scenes: its scenes (and the "more" entry) in a grid of three. Taps on them go to
 * the listener set with [setSceneItemClickListener].
 */
class HomeSceneBinder : ItemViewBinder<HomeSceneList, HomeSceneBinder.ViewHolder>() {

    private var sceneItemClickListener: View.OnClickListener? = null

    fun setSceneItemClickListener(listener: View.OnClickListener?) {
        sceneItemClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(inflater.inflate(R.layout.layout_home_scene, parent, false))
        // The wrapper reads sceneItemClickListener at tap time, so a listener set or cleared after
        // the holders exist still takes effect. When no listener is set, taps do nothing.
        val listener = View.OnClickListener { v -> sceneItemClickListener?.onClick(v) }
        holder.adapter.register(HomeSceneBean::class.java, HomeSceneItemBinder(listener))
        holder.adapter.register(HomeConstants::class.java, MoreSceneViewBinder(listener))
        holder.recyclerView.layoutManager = GridLayoutManager(parent.context, 3)
        holder.recyclerView.adapter = holder.adapter
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeSceneList) {
        // item.list must hold only HomeSceneBean and HomeConstants entries, the two types
        // registered in onCreateViewHolder.
        holder.adapter.items = item.list
        holder.adapter.notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
        val adapter = MultiTypeAdapter()
    }
}
