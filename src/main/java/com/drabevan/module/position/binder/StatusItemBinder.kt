/*
 * Shows each String item of a MultiType list as a title row: the row layout is inflated as a
 * single TextView, and binding sets the item as its text.
 */
package com.drabevan.module.position.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabevan.module.position.R
import me.drakeet.multitype.ItemViewBinder

/** The section titles of the face status list ("Synced", "Sync failed" ...). */
class StatusItemBinder : ItemViewBinder<String, StatusItemBinder.ViewHolder>() {

    class ViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    /**
     * The layout's root must be a TextView, or the cast throws.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.position_item_face_status_title, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.title.text = item
    }
}
