/*
 * Binds one row of a preset position list in a provider-based multi-type adapter. Each row shows
 * the preset's name and an encrypted thumbnail. In expanded mode the row shows a checkbox;
 * otherwise it shows a left label. isShowDeleteButton sets the checkbox image or the label's
 * visibility. Items that are not SlideMenuItem instances holding a PresetPositionEntity leave the
 * recycled views as they were.
 */
package camera.cruise.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.module.camera.R
import com.drabevan.module.camera.model.entity.PresetPositionEntity

import com.app.common.image.loader.core.ImageLoader
import app.image.crypto.EncryptedImageKey

/** 预置点适配器 **/
class CruisePositionAdapter() : BaseItemProvider<Any>() {

    /**
     * Inflated for every row this provider handles.
     */
    override val layoutId: Int
        get() = R.layout.camera_cruise_position_choose_dialog_item_layout

    /**
     * The adapter sends items of this view type to this provider.
     */
    override val itemViewType: Int
        get() = ActionItemTypes.ACTION_ITEM_TYPE

    override fun convert(
        helper: BaseViewHolder,
        item: Any,
    ) {
        // An early return skips all binding, so a recycled row keeps the previous item's views.
        if (item !is SlideMenuItem) {
            return
        }
        if (item.data is PresetPositionEntity) {
            val tvTitle = helper.getView<TextView>(R.id.tv_title)
            tvTitle.text = (item.data as PresetPositionEntity).name

            // A null image URL or key becomes an empty string. The placeholder shows while loading
            // and the error image shows on failure.
            val entity = item.data as PresetPositionEntity

            // 图片
            ImageLoader.with(context)
                .load(EncryptedImageKey(entity.imgUrl ?: "", entity.secretKey ?: ""))
                .placeholder(R.drawable.camera_album_default_pic)
                .error(R.drawable.camera_album_error_pic)
                .into(helper.getView<ImageView>(R.id.iv_image))

            // 是否显示删除按钮
            if (item.isExpanded) {
                // Expanded: checkbox visible, left label hidden, and the checkbox image shows
                // selected when isShowDeleteButton is true.
                helper.getView<ImageView>(R.id.iv_check_box).visibility = View.VISIBLE
                helper.getView<View>(R.id.view_left_label).visibility = View.GONE
                if (item.isShowDeleteButton) {
                    helper.setImageResource(R.id.iv_check_box, R.drawable.camera_checkbox_selected)
                } else {
                    helper.setImageResource(R.id.iv_check_box, R.drawable.camera_checkbox_unselected)
                }
            } else {
                // Collapsed: checkbox hidden, and the left label is visible only when
                // isShowDeleteButton is true.
                helper.getView<ImageView>(R.id.iv_check_box).visibility = View.GONE

                if (item.isShowDeleteButton) {
                    helper.getView<View>(R.id.view_left_label).visibility = View.VISIBLE
                } else {
                    helper.getView<View>(R.id.view_left_label).visibility = View.GONE
                }
            }
        }
    }
}
