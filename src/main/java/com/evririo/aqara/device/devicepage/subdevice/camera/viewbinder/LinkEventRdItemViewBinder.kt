/*
 * Binds each ConnectEventEntity into a list row that holds a CommonCell and a slide-out delete
 * button. onBindViewHolder shows the event and subject names with ellipsized text, tints the left
 * icon with the entity's color and picks the switch image from the link state. Taps on the delete
 * button, the row and the switch icon go to OnSlideItemClickListener with the holder's current
 * adapter position.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.viewbinder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.state.LinkState
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.cell.CommonCell
import com.evririo.aqara.device.devicepage.subdevice.camera.bean.ConnectEventEntity
import me.drakeet.multitype.ItemViewBinder

class LinkEventRdItemViewBinder(val context: Context,private val mSlideItemClickListener: OnSlideItemClickListener ) :
    ItemViewBinder<ConnectEventEntity, LinkEventRdItemViewBinder.RecordItemViewHolder>() {

    /**
     * Row tap callbacks: onCellClick is fired by the delete button, onItemClick by the whole row
     * and onSwitchClick by the right switch icon.
     */
    interface OnSlideItemClickListener {
        fun onCellClick(eventEntity: ConnectEventEntity,position:Int)

        fun onItemClick(eventEntity: ConnectEventEntity,position:Int)

        fun onSwitchClick(eventEntity: ConnectEventEntity,position:Int)

    }




    /**
     * attachToRoot is false because RecyclerView adds the row view to the parent itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecordItemViewHolder {
        val root = inflater.inflate(R.layout.item_query_link_event_record, parent, false)
        return RecordItemViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecordItemViewHolder, entity: ConnectEventEntity) {


        // Sets the delete panel width to the px78 dimension on every bind.
        val layoutParams=holder.mDeleteLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = context!!.resources.getDimensionPixelOffset(R.dimen.px78)
        holder.deleteItem.layoutParams = layoutParams
        holder.commonCell.setTvCellLeft(entity.eventName)
        holder.commonCell.getTvCellLeft().setMaxLines(1);
        holder.commonCell.getTvCellLeft().setEllipsize(TextUtils.TruncateAt.END);
        holder.commonCell.setTvCellLeftBottom(entity.subjectName)
        holder.commonCell.setTvCellLeftMaxSize(context!!.resources.getDimensionPixelOffset(R.dimen.px195))
        holder.commonCell.getTvCellLeftBottom().setMaxWidth(context!!.resources.getDimensionPixelOffset(R.dimen.px195));
        holder.commonCell.getTvCellLeftBottom().setMaxLines(2);
        holder.commonCell.getTvCellLeftBottom().setEllipsize(TextUtils.TruncateAt.END);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // entity.color must be a color string such as "#RRGGBB".
        holder.commonCell.ivCellLeft.setColorFilter(Color.parseColor(entity.color))
        // Only a linkState equal to LINKED's state shows the on image, and any other value shows
        // the off image.
        if(entity.linkState == LinkState.LINKED.state){
            holder.commonCell.getIvCellRight().setImageResource(R.mipmap.switch_on)
        }else{
            holder.commonCell.getIvCellRight().setImageResource(R.mipmap.switch_off)
        }
        // 不是最后一个item且与下一个item类型相同时显示底部分割线
        val hasBottomLine = if (holder.adapterPosition < adapter.itemCount - 1 && adapter.getItemViewType(holder.adapterPosition) == adapter.getItemViewType(holder.adapterPosition + 1)){
            true
        }else{
            false
        }
        // For example, with 5 items position 4 gets no line, and position 2 gets one only if
        // position 3 has the same view type.
        holder.commonCell.setLineBottomVisible(hasBottomLine)
        // Listeners read adapterPosition when clicked, so they report the row's current position,
        // which is RecyclerView.NO_POSITION once the row has been removed.
        holder.deleteItem.setOnClickListener {
            mSlideItemClickListener.onCellClick(entity,holder.adapterPosition)
        }
        holder.itemView.setOnClickListener {
            mSlideItemClickListener.onItemClick(entity,holder.adapterPosition)
        }
        holder.commonCell.getIvCellRight().setOnClickListener {
            mSlideItemClickListener.onSwitchClick(entity,holder.adapterPosition)
        }
    }



    class RecordItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deleteItem: TextView = itemView.findViewById(R.id.delete_slide_item)
        val mDeleteLayout: LinearLayout = itemView.findViewById(R.id.ll_right_view)
        val commonCell: CommonCell = itemView.findViewById(R.id.id_cell)

    }

}
