package com.drabevan.module.position.ui.adpater

import android.view.View
import android.widget.ImageView
import app.arms.base.util.context.AppContextHolder
import app.arms.utils.getDimensionPx
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.manager.loadCorner
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.model.entity.result.WallpaperBean

class WallpaperAdapter(val onItemClick: (WallpaperBean, Int) -> Unit) :
    BaseQuickAdapter<WallpaperBean, BaseViewHolder>(R.layout.position_item_wallpaper) {

    /**
     * Binds one wallpaper thumbnail with rounded corners and a selection overlay, and reports taps
     * with the bean and its position.
     */
    override fun convert(holder: BaseViewHolder, item: WallpaperBean) {
        val ivBg = holder.getView<ImageView>(R.id.iv_bg)
        val ivBgSel = holder.getView<ImageView>(R.id.iv_bg_sel)
        val radius = AppContextHolder.getContext().getDimensionPx(R.dimen.px7)
        // The tag holds the bean so that code holding only the item view can get its data back.
        holder.itemView.tag = item
        ivBgSel.visibility = if (item.mIsSelected) View.VISIBLE else View.GONE
        // A positive local resource id takes precedence; an id of 0 or below loads picUrl instead.
        if (item.mResId > 0) {
            ivBg.loadCorner(item.mResId,radius)
        } else {
            ivBg.loadCorner(item.picUrl,radius)
        }
        holder.itemView.clickWithFilter {
            // adapterPosition is read at click time rather than bind time, so it reflects moves
            // made since the row was bound.
            onItemClick(item, holder.adapterPosition)
        }
    }
}
