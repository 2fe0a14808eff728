/*
 * Binds search-result rows for a quick adapter whose items are typed as Any, and only ActionCell
 * items change the row. convert reads the cell's styling fields and applies them to the reused
 * row's views: background, loading spinner versus title, row height, title margins and gravity,
 * text size and color, the top and bottom images and their margins. A zero in several of these
 * fields means "leave as is", so a recycled row can keep a background, text color or text size
 * from its previous binding. The cell is stored as the row's tag.
 */
package com.evririo.aqara.search.ui.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.automation.listener.ActionCell
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.commonui.loading.SpinView
import com.evririo.aqara.R

class CommonSearchResultAdapter: BaseQuickAdapter<Any, BaseViewHolder>(R.layout.device_search_result_item_layout) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is ActionCell) {
            val ivTo = holder.getView<ImageView>(R.id.iv_top)
            val ivBottom = holder.getView<ImageView>(R.id.iv_bottom)
            val tvTitle = holder.getView<TextView>(R.id.tv_title)
            // Fallback row heights in pixels, used when item.height is 0: minhei for rows with a
            // title, inVilHei for rows without one.
            val minhei = holder.itemView.resources.getDimension(R.dimen.px53).toInt()
            val inVilHei = holder.itemView.resources.getDimension(R.dimen.px30).toInt()
            val loadingView = holder.getView<SpinView>(R.id.loading_view)

            if (item.backgroundColor != 0) {
                holder.itemView.setBackgroundColor(item.backgroundColor)
            }
            // INVISIBLE rather than GONE keeps the title's space while the spinner shows, so the
            // row's layout does not collapse.
            if (item.isLoading) {
                loadingView?.visibility = View.VISIBLE
                tvTitle?.visibility = View.INVISIBLE
            } else {
                loadingView?.visibility = View.GONE
                tvTitle?.visibility = View.VISIBLE
            }
            val layoutParams = tvTitle.layoutParams as FrameLayout.LayoutParams
            // Reset first because holders are reused; only the wrap-content branch below sets the
            // top and bottom margins again.
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
            if (!TextUtils.isEmpty(item.title)) {
                tvTitle.text = item.title
                // Height 0 means the default; for example, height 0 with a title gives the px53
                // height. WRAP_CONTENT (-2) is nonzero, so it passes through and lets the row size
                // to its content.
                holder.itemView.layoutParams.height = if (item.height != 0) item.height else minhei
                // Only wrap-content rows get a title top margin, defaulting to px16 when the item
                // gives zero; bottomMargin is reset above.
                if (item.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    if (item.topMargin != 0) {
                        layoutParams.topMargin = item.topMargin
                    } else {
                        layoutParams.topMargin = tvTitle.context.resources.getDimensionPixelOffset(R.dimen.px16)
                    }
                    if (item.bottomMargin != 0) {
                        layoutParams.bottomMargin = item.bottomMargin
                    }
                }

            } else {
                tvTitle.text = ""
                // An empty or null title clears stale text from a reused holder and makes the row
                // a short spacer of px30 height, unless the cell sets a height.
                holder.itemView.layoutParams.height = if (item.height != 0) item.height else inVilHei
            }
            // Gravity is applied on every bind, so each cell's own value replaces the previous
            // row's value.
            layoutParams.gravity = item.gravity
            tvTitle.setSingleLine(true)
            // The size is taken as raw pixels; zero or a negative value keeps whatever size the
            // view last had.
            if (item.titleSize > 0) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.titleSize.toFloat())
            }
            // Only nonzero colors are applied; zero leaves the previous color.
            if (item.titleColor != 0) {
                tvTitle.setTextColor(item.titleColor)
            }
            holder.itemView.tag = item
            // INVISIBLE keeps each image's space, so hiding it does not move the title.
            ivTo?.visibility = if (item.isTopVisible) View.VISIBLE else View.INVISIBLE
            ivBottom?.visibility = if (item.isBottomVisible) View.VISIBLE else View.INVISIBLE
            // Both arrays are read in setMargins order (left, top, right, bottom); the top image
            // takes margins and the bottom image takes paddings. An array shorter than four, or
            // params that are not FrameLayout params, throw here. The exception is caught and
            // printed, and any margins already set stay in place.
            try {
                val ivToLayoutParams = ivTo.layoutParams as FrameLayout.LayoutParams
                ivToLayoutParams.setMargins(item.margins[0], item.margins[1], item.margins[2], item.margins[3])
                val bLayoutParams = ivBottom.layoutParams as FrameLayout.LayoutParams
                bLayoutParams.setMargins(item.paddings[0], item.paddings[1], item.paddings[2], item.paddings[3])
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
