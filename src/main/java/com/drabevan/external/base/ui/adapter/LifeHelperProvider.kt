/*
 * Binds a LifeHelperItemViewBean to one row of a BaseItemProvider-based RecyclerView list, setting
 * the row's height, texts, colours, images and visibilities from the bean's fields. Settings held
 * on the provider (mIsShowPole, the right-text colour and background) apply to every row it binds.
 * The optional constructor listener is attached to the right text, the switch image or the second
 * right image, depending on the bean. The bean is set as the tag of the row and of each view that
 * may carry that listener, so one listener can tell rows apart through View.tag. Items of any
 * other type are not bound at all.
 */
package com.drabevan.external.base.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.R
import com.drabevan.external.manager.ImageManager
import com.drabevan.external.model.entity.LifeHelperItemViewBean

/**
 * A null mOnRightClickListener means convert never calls setOnClickListener on the right-hand
 * views.
 */
class LifeHelperProvider(val mOnRightClickListener: View.OnClickListener? = null) : BaseItemProvider<Any>() {
    /**
     * When true, view_pole appears only on rows whose bean isSelected. Otherwise it is INVISIBLE,
     * so it keeps its space in the layout.
     */
    var mIsShowPole = false

    /**
     * Int.MIN_VALUE is the sentinel for "use public_color_999999". Any other value is passed to
     * getColorStateList as a colour resource id.
     */
    var mRightTvTextColorId = Int.MIN_VALUE
    /**
     * -1 leaves tv_right_info's background unchanged.
     */
    var mRightTvBgDrawableId = -1

    override val layoutId: Int
        get() = R.layout.public_item_layout_of_life_helper

    /**
     * This is the provider's type within the multi-type adapter and is unrelated to the bean's own
     * viewType, which convert switches on.
     */
    override val itemViewType: Int
        get() = 0

    override fun convert(helper: BaseViewHolder, data: Any) {
        if (data is LifeHelperItemViewBean) {
            val view_pole: View = helper.getView(R.id.view_pole)

            val iv_left_main: ImageView = helper.getView(R.id.iv_left_main)
            val tv_left_main_info = helper.getView<TextView>(R.id.tv_left_main_info)
            val tv_lef_sub_info = helper.getView<TextView>(R.id.tv_lef_sub_info)
            val iv_right_arrow: ImageView = helper.getView(R.id.iv_right_arrow)
            val iv_right_two: ImageView = helper.getView(R.id.iv_right_two)
            val switch_view: ImageView = helper.getView(R.id.switch_view)
            val tv_right_info = helper.getView<TextView>(R.id.tv_right_info)
            val view_line_bottom = helper.getView<View>(R.id.view_line_bottom)
            val iv_avatar_icon: ImageView = helper.getView(R.id.iv_avatar_icon)

            helper.itemView.tag = data
            // The row's layout params are expected to be RecyclerView.LayoutParams; only their
            // height is changed, and they are assigned back after the left-image step.
            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            if (mIsShowPole && data.isSelected) {
                view_pole.visibility = View.VISIBLE
            } else {
                view_pole.visibility = View.INVISIBLE
            }
            val padding = data.leftMainImagePadding
            // Zero padding is applied too, so a recycled view never keeps the padding of an
            // earlier row.
            if (padding != 0) {
                iv_left_main.setPadding(padding, padding, padding, padding)
            } else {
                iv_left_main.setPadding(0, 0, 0, 0)
            }
            // A resource id wins over a URL. If leftMainImageId is non-zero and leftMainImageURL
            // is also set, only the id is loaded. Both icon cases use the taller
            // public_cell_height_with_icon, and the no-icon case uses public_cell_height.
            if (data.leftMainImageId != 0) {
                layoutParams.height = helper.itemView.resources.getDimensionPixelSize(R.dimen.public_cell_height_with_icon)
                iv_left_main.visibility = View.VISIBLE
                ImageManager.getInstance().load(data.leftMainImageId, iv_left_main)
            } else if (!TextUtils.isEmpty(data.leftMainImageURL)) {
                layoutParams.height = helper.itemView.resources.getDimensionPixelSize(R.dimen.public_cell_height_with_icon)
                iv_left_main.visibility = View.VISIBLE
                data.leftMainImageURL?.let {
                    ImageManager.getInstance().load(it, iv_left_main, 0,
                            data.leftMainDefaultImageId)
                }
            } else {
                iv_left_main.visibility = View.GONE
                layoutParams.height = helper.itemView.resources.getDimensionPixelSize(R.dimen.public_cell_height)
            }
            // Assigning the params back through setLayoutParams requests a new layout, so the
            // changed height takes effect.
            helper.itemView.layoutParams = layoutParams
            if (!TextUtils.isEmpty(data.leftMainInfo)) {
                var colorResId = R.color.public_color_333333
                // leftMainTextColor is treated as a colour resource id, with Int.MIN_VALUE meaning
                // the default public_color_333333. When leftMainInfo is empty only the text is
                // cleared, and the colour from the previous binding stays.
                if (data.leftMainTextColor != Int.MIN_VALUE) {
                    colorResId = data.leftMainTextColor
                }
                tv_left_main_info.setTextColor(helper.itemView.resources.getColor(colorResId))
                tv_left_main_info.text = data.leftMainInfo
            } else {
                tv_left_main_info.text = ""
            }
            if (!TextUtils.isEmpty(data.leftSubInfo)) {
                tv_lef_sub_info.text = data.leftSubInfo
                tv_lef_sub_info.visibility = View.VISIBLE
            } else {
                tv_lef_sub_info.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(data.rightTvString)) {
                tv_right_info.visibility = View.VISIBLE
                tv_right_info.text = data.rightTvString
                var colorId: Int = R.color.public_color_999999
                // The right-text colour comes from the provider, not the bean, so every row of
                // this provider shares it.
                if (mRightTvTextColorId != Int.MIN_VALUE) {
                    colorId = mRightTvTextColorId
                }
                // getColorStateList accepts a selector as well as a plain colour, so the text
                // colour can follow the view's state.
                tv_right_info.setTextColor(tv_right_info.context.resources.getColorStateList(colorId))
                if (mRightTvBgDrawableId != -1) {
                    tv_right_info.setBackgroundResource(mRightTvBgDrawableId)
                }
                if (mOnRightClickListener != null) {
                    tv_right_info.setOnClickListener(mOnRightClickListener)
                }
                tv_right_info.tag = data
            } else {
                tv_right_info.visibility = View.GONE
            }
            iv_right_arrow.visibility = if (data.isShowRightArrowImage) View.VISIBLE else View.GONE
            // Values 101, 102 and 103 choose the switch, the check mark and the avatar; every
            // other value falls through to the optional second right image.
            when (data.viewType) {
                101 -> {
                    switch_view.visibility = View.VISIBLE
                    iv_right_two.visibility = View.GONE
                    iv_avatar_icon.visibility = View.GONE
                    if (mOnRightClickListener != null) {
                        switch_view.setOnClickListener(mOnRightClickListener)
                    }
                    switch_view.tag = data
                    // convert only shows the state held in isOpen. The image changes only when the
                    // row is bound again with a bean whose isOpen has changed.
                    switch_view.setImageResource(if (data.isOpen) R.drawable.public_switch_on else R.drawable.public_switch_off)
                }
                102 -> {
                    switch_view.visibility = View.GONE
                    iv_avatar_icon.visibility = View.GONE
                    // The check mark follows isSelected alone, independently of mIsShowPole, which
                    // governs view_pole.
                    if (data.isSelected) {
                        iv_right_two.visibility = View.VISIBLE
                        iv_right_two.setImageResource(R.drawable.public_check)
                    } else {
                        iv_right_two.visibility = View.GONE
                    }
                }
                103 -> {
                    val avatarIconUrl = data.avatarIconUrl
                    // A null or blank URL falls back to avatarIconDefault.
                    if (avatarIconUrl != null && !TextUtils.isEmpty(avatarIconUrl.trim())) {
                        ImageManager.getInstance().load(avatarIconUrl.trim(), iv_avatar_icon)
                    } else {
                        ImageManager.getInstance().load(data.avatarIconDefault, iv_avatar_icon)
                    }
                    iv_avatar_icon.visibility = View.VISIBLE
                    iv_right_two.visibility = View.GONE
                    switch_view.visibility = View.GONE
                }
                else -> {
                    // switch_view is hidden here, in 102 and in 103.
                    iv_avatar_icon.visibility = View.GONE
                    switch_view.visibility = View.GONE
                    val rightImageTwoName = data.rightImageTwoName
                    // As on the left side, a non-zero rightImageTwoId takes precedence over
                    // rightImageTwoName. A null or blank name with a zero id hides the image.
                    if (data.rightImageTwoId != 0) {
                        iv_right_two.visibility = View.VISIBLE
                        if (mOnRightClickListener != null) {
                            iv_right_two.setOnClickListener(mOnRightClickListener)
                        }
                        iv_right_two.tag = data
                        ImageManager.getInstance().load(data.rightImageTwoId, iv_right_two)
                    } else if (!rightImageTwoName.isNullOrBlank()) {
                        iv_right_two.visibility = View.VISIBLE
                        if (mOnRightClickListener != null) {
                            iv_right_two.setOnClickListener(mOnRightClickListener)
                        }
                        iv_right_two.tag = data
                        ImageManager.getInstance().load(rightImageTwoName, iv_right_two)
                    } else {
                        iv_right_two.visibility = View.GONE
                    }
                }
            }
            if (data.isShowBottomLine) {
                view_line_bottom.visibility = View.VISIBLE
            } else {
                view_line_bottom.visibility = View.GONE
            }
            // These run after any setOnClickListener call above, which marks a view clickable.
            // Setting isClickable last lets the bean's flags decide, so a view can keep its
            // listener while not responding to clicks.
            tv_right_info.isClickable = data.isRightTextViewClickable
            iv_right_two.isClickable = data.isRightImageViewClickable
        }
    }

}
