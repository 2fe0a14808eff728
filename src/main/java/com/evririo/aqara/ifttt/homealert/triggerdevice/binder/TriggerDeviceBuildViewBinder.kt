/*
 * Binds trigger rows onto a shared CommonCell layout. Click and long-click handlers are attached
 * once, when the holder is created, and forward the cell view to the listener. Each bind then
 * refreshes the cell's tag, title, description and check mark from the TriggerInfo and records the
 * row's position in the item.
 */
package com.evririo.aqara.ifttt.homealert.triggerdevice.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ifttt.automation.ui.TriggerInfo
import com.bumptech.glide.Glide
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.cell.CommonCell
import me.drakeet.multitype.ItemViewBinder

/**
 * One trigger of TriggerDeviceBuildActivity: its name, the value picked for it and a check mark
 * when it is selected. The row's tag is its TriggerInfo, for the click listener.
 */
class TriggerDeviceBuildViewBinder(private val listener: OnItemClickListener) :
    ItemViewBinder<TriggerInfo, TriggerDeviceBuildViewBinder.ViewHolder>() {

    /**
     * Both callbacks receive the tapped cell; the TriggerInfo, including its index, is read from
     * the cell's tag.
     */
    interface OnItemClickListener {
        fun onClick(v: View)
        fun onLongClick(v: View)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val cell = inflater.inflate(R.layout.common_single_cell_item_layout, parent, false) as CommonCell
        // Attached once per holder rather than per bind, since the handlers capture no item and
        // the current item is always taken from the tag.
        cell.setOnClickListener { listener.onClick(it) }
        cell.setOnLongClickListener {
            listener.onLongClick(it)
            // Returning true consumes the long press, so the normal click does not fire afterward.
            true
        }
        return ViewHolder(cell)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TriggerInfo) {
        // The index is rewritten with the holder's current position on every bind, so a handler
        // reading the tag gets the position the row occupies now.
        item.index = getPosition(holder)
        val cell = holder.cell
        cell.tag = item
        cell.setTvCellLeft(item.title)
        // The description shows only for a checked trigger; an unchecked one, or a null or empty
        // description, hides the bottom line entirely (GONE).
        val description = if (item.isChecked) item.description else null
        cell.tvCellLeftBottom.text = description
        cell.tvCellLeftBottom.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (item.isChecked) {
            cell.ivCellRight.visibility = View.VISIBLE
            Glide.with(cell).load(R.mipmap.check).into(cell.ivCellRight)
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space in the layout.
            cell.ivCellRight.visibility = View.INVISIBLE
        }
    }

    class ViewHolder(val cell: CommonCell) : RecyclerView.ViewHolder(cell)
}
