/*
 * Binds AddressInfo items into rows of a multitype RecyclerView list, each row being a title
 * TextView above a CommonCell. onCreateViewHolder inflates the row and the holder looks up both
 * views once. onBindViewHolder then either hides the row or, for the current and home address
 * types, chooses the cell's text, icons, loading indicator and enabled state from the item's
 * detail string. The cell of every visible row forwards clicks to the listener given through
 * setItemClickListener, passing the item's type, detail, address and location.
 */
package com.evririo.aqara.position.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.cell.CommonCell
import com.evririo.aqara.position.bean.AddressInfo
import com.evririo.aqara.position.entity.LocationEntity
import me.drakeet.multitype.ItemViewBinder

class AddressInfoBinder : ItemViewBinder<AddressInfo, AddressInfoBinder.AddressViewHolder>() {

    /**
     * Null until setItemClickListener is called; clicks before that do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AddressViewHolder {
        val view = inflater.inflate(R.layout.list_address_common_cell, parent, false)
        return AddressViewHolder(view)
    }


    override fun onBindViewHolder(holder: AddressViewHolder, item: AddressInfo) {
        // Hidden rows collapse with GONE and skip every other step, so they also get no click
        // listener from this bind.
        if (item.isHidden) {
            holder.itemView.visibility = View.GONE
            return
        }
        // Holders are recycled, so a row hidden earlier must be made visible again here.
        holder.itemView.visibility = View.VISIBLE
        // Loading starts on for every visible row, and each branch below overrides it. Rows whose
        // addressType is neither current nor home keep this and the rest of the cell state left
        // over from the holder's last bind.
        holder.mAddressCell.setLoadingVisible(true)
        if (item.addressType == "current_address" ||
            item.addressType == "home_address"
        ) {
            // The left icon is cleared first. Only the gotten_address and next_address_list
            // branches set it again.
            holder.mAddressCell.setIvLeftResId(-1)
            when (item.detail) {
                "get_address_failed" -> {
                    holder.mTvTitle.text = item.title
                    holder.mAddressCell.setLoadingVisible(false)
                    holder.mAddressCell.isEnabled = false
                    holder.mAddressCell.setTvCellLeft(
                        holder.mTvTitle.context
                            .getString(R.string.location_not_support_gps)
                    )
                    holder.mAddressCell.setTvCellRight("")
                    holder.mAddressCell.setIvCellRight(-1)
                }
                "gotten_address" -> {
                    holder.mTvTitle.text = item.title
                    // The loading indicator shows while the item is default-checked, and the cell
                    // is disabled in that same case. For example, isDefaultChecked true gives
                    // loading visible and isEnabled false.
                    holder.mAddressCell.setLoadingVisible(item.isDefaultChecked)
                    holder.mAddressCell.isEnabled = !item.isDefaultChecked
                    holder.mAddressCell.setTvCellLeft(item.address)
                    holder.mAddressCell.setIvLeftResId(R.drawable.login_region)
                    adjustIconPos(holder)
                    holder.mAddressCell.setTvCellRight("")
                    // A selected row passes 4 to setIvCellRight and an unselected one passes -1,
                    // so a recycled cell never keeps an earlier row's right image.
                    if (item.isSelected) {
                        holder.mAddressCell.setIvCellRight(4)
                    } else {
                        holder.mAddressCell.setIvCellRight(-1)
                    }
                }

                "next_address_list" -> {
                    holder.mTvTitle.text = holder.itemView.context
                        .getString(R.string.location_recommend_region)
                    holder.mAddressCell.setLoadingVisible(item.isDefaultChecked)
                    holder.mAddressCell.isEnabled = true
                    // A null location passes null as the left text.
                    holder.mAddressCell.setTvCellLeft(item.location?.name)
                    holder.mAddressCell.setTvCellRight("")
                    holder.mAddressCell.setIvCellRight(-1)
                    holder.mAddressCell.setIvLeftResId(R.drawable.login_region)
                    adjustIconPos(holder)
                }

                "no_get_address" -> {
                    holder.mTvTitle.text = item.title
                    holder.mAddressCell.setLoadingVisible(false)
                    holder.mAddressCell.isEnabled = true
                    holder.mAddressCell.setTvCellLeft(
                        holder.mTvTitle.context
                            .getString(R.string.location_open_position_service)
                    )
                    // The right side gets a styled prompt through style code 3, unlike the other
                    // branches, which clear it with an empty string.
                    holder.mAddressCell.setTvCellRightStyle(
                        3,
                        holder.mAddressCell.context
                            .getString(R.string.location_goto_open)
                    )
                    holder.mAddressCell.setIvCellRight(-1)
                }
                "net_error" -> {
                    holder.mTvTitle.text = item.title
                    holder.mAddressCell.setLoadingVisible(false)
                    holder.mAddressCell.isEnabled = false
                    holder.mAddressCell.setTvCellLeft(
                        holder.mTvTitle.context
                            .getString(R.string.common_network_exception)
                    )
                    holder.mAddressCell.setTvCellRight("")
                    holder.mAddressCell.setIvCellRight(-1)

                }
                else -> {
                    holder.mAddressCell.setLoadingVisible(true)
                    holder.mAddressCell.isEnabled = false
                    holder.mAddressCell.setTvCellLeft("")
                    holder.mAddressCell.setTvCellRight("")
                    holder.mAddressCell.setIvCellRight(-1)
                }
            }
        }
        // The lambda captures this bind's item, so each rebind replaces the listener with one that
        // reports the current item's fields.
        holder.mAddressCell.setOnClickListener {
            onItemClickListener?.onItemClick(
                holder.itemView,
                item.addressType, item.detail,
                item.address, item.location
            )
        }
    }

    /**
     * Narrows the left icon's margins to 2 px on the left and 10 px on the right. The cast
     * requires ivCellLeft to sit inside a FrameLayout, and a different parent throws
     * ClassCastException.
     */
    private fun adjustIconPos(holder: AddressViewHolder) {
        val ivLeft = holder.mAddressCell.ivCellLeft
        val layoutParams = ivLeft.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(2, 0, 10, 0)
        // Assigning the params back makes the view apply the changed margins.
        ivLeft.layoutParams = layoutParams

    }


    fun setItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, itemType: String, detail: String, address: String, location: LocationEntity?)
    }

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var mTvTitle: TextView
        lateinit var mAddressCell: CommonCell

        init {
            // The non-null assertions fail as soon as the holder is created if the layout lacks
            // either id.
            mTvTitle = itemView.findViewById<TextView>(R.id.tv_title)!!
            mAddressCell = itemView.findViewById<CommonCell>(R.id.content_cell)!!
        }
    }
}
