/*
 * Binds ConnectEventEntity rows in a multitype RecyclerView list. Each row shows the event name,
 * the subject name, an icon tinted with the entity's color, an on/off switch image, and a delete
 * button that slides into view. Taps on the row, the delete text and the switch image go to the
 * OnSlideItemClickListener given to the constructor, together with the entity and the holder's
 * position. The listener decides what each action does; this binder only draws the row and passes
 * the tap on.
 */
package com.drabevan.module.camera.addevent.viewbinder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabevan.commonui.cell.CommonCell
import com.drabevan.module.camera.R
import com.drabevan.module.camera.addevent.bean.ConnectEventEntity
import app.device.state.LinkState
import me.drakeet.multitype.ItemViewBinder

class LinkEventRdItemViewBinder(val context: Context,private val mSlideItemClickListener: OnSlideItemClickListener) : ItemViewBinder<ConnectEventEntity, LinkEventRdItemViewBinder.RecordItemViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecordItemViewHolder {
        val root = inflater.inflate(R.layout.camera_item_query_link_event_record, parent, false)
        return RecordItemViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecordItemViewHolder, entity: ConnectEventEntity) {
        // Takes the delete container's params, sets their width to px78, and gives that same
        // params object to the delete text, so the delete text gets width px78.
        var layoutParamsDel = holder.mDeleteLayout.layoutParams as LinearLayout.LayoutParams

        layoutParamsDel.width = context.resources.getDimensionPixelOffset(R.dimen.px78)
        holder.deleteItem.layoutParams = layoutParamsDel

        // The name is kept to one line ending in an ellipsis; the subject is capped at px215 wide
        // and two lines.
        holder.commonCell.setTvCellLeft(entity.eventName)
        holder.commonCell.tvCellLeft.maxLines = 1
        holder.commonCell.tvCellLeft.ellipsize = TextUtils.TruncateAt.END
        holder.commonCell.setTvCellLeftBottom(entity.subjectName)
        holder.commonCell.setTvCellLeftMaxSize(context.resources.getDimensionPixelOffset(R.dimen.px215))
        holder.commonCell.tvCellLeftBottom.maxWidth = context.resources.getDimensionPixelOffset(R.dimen.px215)
        holder.commonCell.tvCellLeftBottom.maxLines = 2
        holder.commonCell.tvCellLeftBottom.ellipsize = TextUtils.TruncateAt.END
        // Color.parseColor accepts strings such as "#FF8800" or "#80FF8800" and throws
        // IllegalArgumentException for a string it cannot parse.
        holder.commonCell.ivCellLeft.setColorFilter(Color.parseColor(entity.color))

        // Only the exact LINKED state value shows the on image; every other value shows off.
        if (entity.linkState == LinkState.LINKED.state) {
            holder.commonCell.ivCellRight.setImageResource(R.drawable.camera_switch_on)
        } else {
            holder.commonCell.ivCellRight.setImageResource(R.drawable.camera_switch_off)
        }

        // Shows the bottom divider only when another row follows and it has the same view type.
        // With five rows of one type, positions 0–3 show it and position 4 hides it. A row
        // followed by a row of another type also hides it.
        holder.commonCell.setLineBottomVisible((holder.adapterPosition < adapter.getItemCount() - 1) && adapter.getItemViewType(holder.adapterPosition) == adapter.getItemViewType(holder.adapterPosition + 1))

        // The position is read when the click happens, not at bind time, so it reflects moves
        // since binding; it is RecyclerView.NO_POSITION (-1) once the holder is detached from the
        // adapter.
        holder.deleteItem.setOnClickListener {
            mSlideItemClickListener.onDeleteClick(entity, holder.adapterPosition)
        }

        holder.itemView.setOnClickListener {
            mSlideItemClickListener.onItemClick(entity, holder.adapterPosition)
        }
        holder.commonCell.ivCellRight.setOnClickListener {
            mSlideItemClickListener.onSwitchClick(entity, holder.adapterPosition)
        }
    }

    /**
     * Looks up the child views once when the holder is created, so rebinding reuses them without
     * another search.
     */
    class RecordItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deleteItem: TextView
        val mDeleteLayout: LinearLayout
        val commonCell: CommonCell

        init {
            deleteItem = itemView.findViewById(R.id.delete_slide_item)
            mDeleteLayout = itemView.findViewById(R.id.ll_right_view)
            commonCell = itemView.findViewById(R.id.id_cell)
        }
    }

    /**
     * All three callbacks get the bound entity and the adapter position read at click time.
     */
    interface OnSlideItemClickListener {
        fun onItemClick(item: ConnectEventEntity, position: Int)
        fun onDeleteClick(item: ConnectEventEntity, position: Int)
        fun onSwitchClick(item: ConnectEventEntity, position: Int)
    }
}
