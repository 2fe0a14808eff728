/*
 * Binds spacer or section-header rows in a multi-type list. Each CommonRvSpaceBean sets the row's
 * background, height, title text and placement, a loading spinner in place of the title, and the
 * two edge images. The provider is registered under view type 2 and keeps two pieces of state
 * across rows. The first is the isSingleLine flag applied to every title. The second is the
 * layout's default background, taken once so that rows with no color can get it back. Items of any
 * other type are left unbound.
 */
package com.drabevan.external.base.ui.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evririo.aqara.common.ui.loading.SpinView
import com.drabevan.external.R
import com.drabevan.external.model.entity.CommonRvSpaceBean

class CommonRvSpaceBeanProvider() : BaseItemProvider<Any>() {
    var isSingleLine = false

    // Background from the layout, taken from the first row bound, which is a newly created view.
    private var defaultBgCaptured = false
    /**
     * A constant state rather than the drawable, so each row gets its own new drawable instead of
     * sharing one instance.
     */
    private var defaultBg: Drawable.ConstantState? = null

    override val itemViewType: Int = 2

    override val layoutId: Int = R.layout.public_item_common_rv_space_bean

    override fun convert(helper: BaseViewHolder, data: Any) {
        if (data is CommonRvSpaceBean) {
            val ivUp = helper.getView<ImageView>(R.id.iv_top)
            val ivDown = helper.getView<ImageView>(R.id.iv_bottom)
            val tvTitle = helper.getView<TextView>(R.id.tv_title)
            val itemView = helper.itemView

            val titleHeight = itemView.resources.getDimension(R.dimen.px53).toInt()
            val emptyHeight = itemView.resources.getDimension(R.dimen.px30).toInt()
            val loadingView = helper.getView(R.id.loading_view) as SpinView

            if (!defaultBgCaptured) {
                defaultBg = itemView.background?.constantState
                defaultBgCaptured = true
            }
            // Zero restores the layout's background, so a recycled row doesn't keep an earlier
            // row's color.
            if (data.bgColor != 0) {
                itemView.setBackgroundColor(data.bgColor)
            } else {
                itemView.background = defaultBg?.newDrawable()
            }
            // INVISIBLE keeps the title's space, so showing the spinner does not change the row's
            // size.
            if (data.isShowLoading) {
                loadingView.visibility = View.VISIBLE
                tvTitle.visibility = View.INVISIBLE
            } else {
                loadingView.visibility = View.GONE
                tvTitle.visibility = View.VISIBLE
            }
            val layoutParams = tvTitle.layoutParams as FrameLayout.LayoutParams
            // Reset on each bind so a recycled row doesn't keep an earlier title's margin.
            layoutParams.topMargin = 0
            if (!TextUtils.isEmpty(data.title)) {
                tvTitle.text = data.title
                // Height 0 means the default, which is the px53 dimension with a title and px30
                // without; any other value, including WRAP_CONTENT, is used as is.
                itemView.layoutParams.height = if (data.height != 0) data.height else titleHeight
                // Only a wrap-content row with a title gets a top margin: titlePaddingTop, or the
                // px16 dimension when that is 0.
                if (data.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.topMargin =
                        if (data.titlePaddingTop != 0) data.titlePaddingTop else tvTitle.context.resources.getDimensionPixelOffset(
                            R.dimen.px16
                        )
                }
            } else {
                tvTitle.text = ""
                itemView.layoutParams.height = if (data.height != 0) data.height else emptyHeight
            }
            if (data.isShowCenter) {
                layoutParams.gravity = Gravity.CENTER
            } else {
                layoutParams.gravity = Gravity.BOTTOM
            }
            tvTitle.isSingleLine = isSingleLine
            // The bound bean is kept on the row view as its tag.
            itemView.tag = data
            // INVISIBLE rather than GONE keeps the images' space whether or not they are shown.
            ivUp.visibility = if (data.isShowUp) View.VISIBLE else View.INVISIBLE
            ivDown.visibility = if (data.isShowBottom) View.VISIBLE else View.INVISIBLE
        }
    }
}
