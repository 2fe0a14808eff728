/*
 * Binds LocationEntity rows for a location picker, highlighting search matches and tracking a
 * single checked entity. Binding colors the first case-insensitive occurrence of selectedCity
 * inside the name, and colors the whole name when it exactly equals one space-separated word of
 * key. The checked row's text gets color_primary. A click stores the row's entity as info, rebinds
 * the whole adapter so the previous check is redrawn, and then notifies the listener. Values given
 * to setSelectedCity and setKey only take effect on the next bind, and getCheckItem returns the
 * current choice.
 */
package com.evririo.aqara.position.binder

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.cell.CommonCell
import app.device.util2.FastClickHelper
import com.evririo.aqara.position.entity.LocationEntity
import me.drakeet.multitype.ItemViewBinder

class LocationSelectBinder : ItemViewBinder<LocationEntity, LocationSelectBinder.LocationViewHolder>() {

    private var mListener: OnItemClickListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LocationViewHolder {
        val view = inflater.inflate(R.layout.list_common_cell_item, parent, false)
        return LocationViewHolder(view)
    }

    fun setClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    override fun onBindViewHolder(holder: LocationViewHolder, item: LocationEntity) {
        val spt = SpannableString(item.name)
        if (!TextUtils.isEmpty(selectedCity)) {
            val cn = selectedCity.toLowerCase()
            val serverName = item.name.toLowerCase()
            // The search is on lowercased copies. For example, selectedCity "par" and name "Paris"
            // give start 0, and the span over 0 to 3 colors "Par".
            val start = serverName.indexOf(cn)
            if (start != -1) {
                spt.setSpan(ForegroundColorSpan(
                        holder.commonCell.context.resources.getColor(R.color.colorPrimary)),
                        start, start + selectedCity.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        if (key != null && item != null && item.name != null) {
            var arr: List<String>? = null
            if (key != null) {
                // The key is split on single spaces and each part is compared by exact,
                // case-sensitive equality. Key "Paris Lyon" colors a row named "Lyon" but not one
                // named "lyon".
                arr = key!!.split(" ")
            }
            if (arr != null) {
                for (ky in arr) {
                    if (ky == item.name) {
                        spt.setSpan(ForegroundColorSpan(
                                holder.commonCell.context.resources.getColor(R.color.colorPrimary)),
                                0, item.name.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
        holder.commonCell.setTvCellLeft(spt)
        val tv = holder.commonCell.getmCellLeftLayout().getChildAt(0) as TextView
        // The check compares info and item with LocationEntity's equals.
        tv.setTextColor(holder.commonCell.context.resources.getColor(if (info == item) R.color.color_primary else R.color.black_030303))
        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns early when FastClickHelper reports a fast click for this binder, so a
                // quick repeated tap changes nothing.
                if(FastClickHelper.isFastClick(this@LocationSelectBinder)){return}
                // Reads the entity from the tag set further down in this bind, which is always the
                // entity currently bound to the row.
                info = v!!.tag as LocationEntity
                // Rebinds every row so the previously checked row loses its check color before the
                // listener runs.
                adapter.notifyDataSetChanged()
                mListener?.onClick(holder.itemView)
            }

        })
        holder.itemView.tag = item
        // The divider shows only when a next row exists and has the same view type. For example,
        // with 5 items the row at position 4 fails 4 < 4 and gets no line.
        holder.commonCell.setLineBottomVisible(
                holder.adapterPosition < adapter.itemCount - 1
                        && adapter.getItemViewType(holder.adapterPosition) == adapter.getItemViewType(holder.adapterPosition + 1))
    }

    /**
     * Empty means no partial highlight is applied.
     */
    private var selectedCity: String = ""

    fun getCheckItem(): LocationEntity? {
        return info
    }

    /**
     * Stays null until a row is clicked.
     */
    private var info: LocationEntity? = null

    /**
     * A null city is ignored, so the previous value stays in effect.
     */
    fun setSelectedCity(city: String?) {
        if (city != null) {
            this.selectedCity = city
        }
    }

    /**
     * Null disables whole-name highlighting.
     */
    private var key: String? = null

    fun setKey(key: String?) {
        this.key = key
    }

    class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var commonCell: CommonCell

        init {
            commonCell = itemView.findViewById<CommonCell>(R.id.common_cell)!!
            // Runs once per holder, so the right image is cleared only when the holder is created,
            // not on each bind.
            commonCell.setIvCellRight(-1)
        }
    }

    interface OnItemClickListener {
        fun onClick(view: View)
    }
}
