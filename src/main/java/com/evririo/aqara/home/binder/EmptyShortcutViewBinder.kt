/*
 * Fills the empty-state layout that the device lists also use, from an EmptyShortcutBean, and
 * keeps only the picture and the text. The holder finds the three views once, and each bind sets
 * them.
 */
package com.evririo.aqara.home.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.servicecard.EmptyShortcutBean
import com.evririo.aqara.R
import me.drakeet.multitype.ItemViewBinder

/**
 * The empty row of the card editor: the bean's picture and text.
 */
class EmptyShortcutViewBinder : ItemViewBinder<EmptyShortcutBean, EmptyShortcutViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_empty_bean, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EmptyShortcutBean) {
        // An img of 0 keeps whatever picture the view already shows.
        if (item.img != 0) {
            holder.imageView.setImageResource(item.img)
        }
        holder.descView.text = item.desc
        // No listener is attached to the layout's button, and it is hidden on every bind.
        holder.buttonView.visibility = View.GONE
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_empty_image)
        val descView: TextView = itemView.findViewById(R.id.tv_empty_desc)
        val buttonView: TextView = itemView.findViewById(R.id.tv_empty_btn)
    }
}
