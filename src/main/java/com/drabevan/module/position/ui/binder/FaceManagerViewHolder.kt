/*
 * Binds one FaceInfo row of a RecyclerView: the face name, an optional status label and a remove
 * button. bindDataToUI runs on each bind and gets its listener from FaceManagerItemBinder. The
 * status text comes from the item's sync-failed and waiting-delete flags.
 */
package com.drabevan.module.position.ui.binder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.arms.base.util.context.AppContextHolder
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.model.bean.FaceInfo

class FaceManagerViewHolder(
        itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val tvFaceName: TextView = itemView.findViewById(R.id.tvFaceName)
    private val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
    private val tvRemove: TextView = itemView.findViewById(R.id.remove_face)


    fun bindDataToUI(
            item: FaceInfo,
            isShowStatus: Boolean,
            slideListener: FaceManagerItemBinder.OnSlideItemClickListener?
    ) {
        // Hiding the label also clears its text, so a recycled row keeps no stale status.
        if (isShowStatus) {
            tvStatus.visibility = View.VISIBLE
            tvStatus.text =
                    if (item.syncFailed()) {
                        AppContextHolder.getContext().getString(R.string.position_sync_fail)
                    } else if (item.isWaitingDelete) {
                        AppContextHolder.getContext().getString(R.string.position_waiting_delete)
                    } else {
                        ""
                    }
        } else {
            tvStatus.visibility = View.GONE
            tvStatus.text = ""
        }
        tvRemove.clickWithFilter {
            // adapterPosition is read when the click happens, not at bind time, so it follows any
            // later moves of the row.
            slideListener?.onSlideItemClick(adapterPosition, item)
        }
        tvFaceName.text = item.faceName

    }


}
