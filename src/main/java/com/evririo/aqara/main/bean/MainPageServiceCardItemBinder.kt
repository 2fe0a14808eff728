package com.evririo.aqara.main.bean

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.CardActionListener
import com.evririo.aqara.R
import me.drakeet.multitype.ItemViewBinder

/**
 * (The bean's getters are called by name: its public fields of the same names hold only the
 * values set on the bean, while the getters read the card's widget first.)
 *
 * A home page service card: its background, icon, title, state line and hint as the card bean
 * gives them. A tap reports the card's click action, a long press the card (the editor starts a
 * drag with it), and in the edit mode of a shortcut card the delete mark reports DELETE.
 */
class MainPageServiceCardItemBinder(private val listener: CardActionListener<MainPageServiceCardItemBean>) :
    ItemViewBinder<MainPageServiceCardItemBean, MainPageServiceCardItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_main_page_service_card, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MainPageServiceCardItemBean) {
        val context = holder.itemView.context
        holder.itemView.setBackgroundResource(item.getBgColorIcon())
        holder.title.text = item.getDesc()
        holder.title.setTextColor(context.resources.getColor(item.getTitleColor()))
        holder.subTitle.text = item.getSubTitle()
        holder.subTitle.setTextColor(context.resources.getColor(item.getSubTitleColor()))
        holder.hint.text = item.getHint()
        holder.hint.setTextColor(context.resources.getColor(item.getHintColor()))
        val icon = iconRes(holder.icon, item.getLeftTIconURI())
        if (icon != 0) holder.icon.setImageResource(icon) else holder.icon.setImageDrawable(null)
        // The delete mark shows on the editor's shortcut cards; room cards are only reordered.
        holder.delete.visibility =
            if (MainPageServiceCardItemBean.isEditor() && !item.isRoomCardEditor()) View.VISIBLE else View.GONE
        holder.delete.setOnClickListener {
            listener.onAction(holder.itemView, CardActionListener.CardAction.DELETE, item)
        }
        holder.itemView.setOnClickListener {
            listener.onAction(holder.itemView, item.getClickCardType(), item)
        }
        holder.itemView.setOnLongClickListener {
            listener.onActionLongClick(holder.itemView, CardActionListener.CardAction.CARD, item)
        }
    }

    /** The drawable named by the card's icon name, 0 when the app has none by that name. */
    private fun iconRes(view: View, name: String?): Int {
        if (name.isNullOrEmpty()) return 0
        val res = view.resources
        val drawable = res.getIdentifier(name, "drawable", view.context.packageName)
        return if (drawable != 0) drawable else res.getIdentifier(name, "mipmap", view.context.packageName)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_card_icon)
        val title: TextView = itemView.findViewById(R.id.tv_card_title)
        val subTitle: TextView = itemView.findViewById(R.id.tv_card_sub_title)
        val hint: TextView = itemView.findViewById(R.id.tv_card_hint)
        val delete: ImageView = itemView.findViewById(R.id.iv_card_delete)
    }
}
