package com.drabevan.module.position.ui.adpater

import android.widget.ImageView
import app.arms.base.util.context.AppContextHolder
import app.arms.utils.getDimensionPx
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.manager.loadCorner
import com.drabevan.module.position.R
import com.drabevan.module.position.model.entity.request.SetWallpaperBody

/**
 * The pages of the wallpaper setting pager: one page for the home and one for each room, each
 * showing the picture chosen for that position (SetWallpaperBody.backPicUrl).
 */
class RoomWallPaperAdapter :
    BaseQuickAdapter<SetWallpaperBody, BaseViewHolder>(R.layout.position_item_room_wallpaper) {

    override fun convert(holder: BaseViewHolder, item: SetWallpaperBody) {
        val ivRoomBg = holder.getView<ImageView>(R.id.iv_room_bg)
        val radius = AppContextHolder.getContext().getDimensionPx(R.dimen.px7)
        ivRoomBg.loadCorner(item.backPicUrl ?: "", radius)
    }
}
