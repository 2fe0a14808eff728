package com.drabevan.module.position.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drabevan.module.position.R
import com.drabevan.module.position.model.bean.FaceInfo
import me.drakeet.multitype.ItemViewBinder

/**
 * The rows of the face manager: a face's name with its remove action; a device's faces
 * (controlled) also show their sync status.
 */
class FaceManagerItemBinder(
        private val controlled: Boolean,
        private val onItemClick: View.OnClickListener,
        private val slideListener: OnSlideItemClickListener?
) : ItemViewBinder<FaceInfo, FaceManagerViewHolder>() {

    /** The remove action of a row was tapped. */
    interface OnSlideItemClickListener {
        fun onSlideItemClick(position: Int, faceInfo: FaceInfo)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FaceManagerViewHolder {
        val view = inflater.inflate(R.layout.position_item_face_manager, parent, false)
        view.setOnClickListener(onItemClick)
        return FaceManagerViewHolder(view)
    }

    override fun onBindViewHolder(holder: FaceManagerViewHolder, item: FaceInfo) {
        holder.bindDataToUI(item, controlled, slideListener)
    }
}
