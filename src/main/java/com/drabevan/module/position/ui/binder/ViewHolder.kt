/*
 * Binds a selectable face row: the name, a checkbox image taken from selectState, and an
 * "imported" label. In status mode an imported face gets a do-nothing click handler and its
 * checkbox is hidden. Otherwise clicks go to the listener passed in. The FaceInfo is stored in the
 * view's tag, so a handler that receives the view can get the item back.
 */
package com.drabevan.module.position.ui.binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.arms.base.util.context.AppContextHolder
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.model.bean.FaceInfo

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var mRemoveFace: TextView = itemView.findViewById(R.id.remove_face)

    val tvFaceName: TextView = itemView.findViewById(R.id.tv_face_name)
    val tvFaceStatus: TextView = itemView.findViewById(R.id.tv_face_status)
    val ivSelect: ImageView = itemView.findViewById(R.id.iv_select)

    fun bind(info: FaceInfo, isShowStatus: Boolean, onItemClick: View.OnClickListener) {
        if (isShowStatus && info.isImport) {// 管理模式 并且 已导入 的人脸增加 已导入标识 不允许点击并且不允许编辑
            // Setting an empty handler replaces the one left from an earlier bind of this recycled
            // view, so the imported row cannot be clicked through.
            itemView.clickWithFilter { }
            tvFaceStatus.visibility = View.VISIBLE
            tvFaceStatus.text = AppContextHolder.getContext().getString(R.string.position_imported)
            ivSelect.visibility = View.GONE
        } else {
            // it is the clicked itemView, whose tag is set below to this info.
            itemView.clickWithFilter { onItemClick.onClick(it) }
            tvFaceStatus.visibility = View.GONE
            tvFaceStatus.text = ""
            ivSelect.visibility = View.VISIBLE
        }
        tvFaceName.text = info.faceName
        // Set on every bind, even while hidden, so a reused view never shows the previous item's
        // state.
        ivSelect.setBackgroundResource(if (info.selectState) R.mipmap.public_checkbox_selected else R.mipmap.public_checkbox_unselected)
        itemView.tag = info  // 缓存FaceInfo对象到View的tag中
    }
}
