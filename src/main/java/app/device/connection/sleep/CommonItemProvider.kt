/*
 * Binds a CommonItemWidgetEntity into one row of a multi-type adapter. It puts the entity's icon,
 * title and subtitle into the row's views, makes all three visible and sets the icon view's right
 * margin to zero. Items of any other type are left unbound.
 */
package app.device.connection.sleep

import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord.CommonItemWidgetEntity

import com.chad.library.adapter.base.provider.BaseItemProvider

class CommonItemProvider : BaseItemProvider<Any>() {

    /**
     * The provider-based adapter sends items whose type resolves to 12 to this provider.
     */
    override val itemViewType: Int = 12

    override val layoutId: Int = com.evririo.aqara.R.layout.widget_common_layout

    override fun convert(helper: BaseViewHolder, item: Any) {
        // For non-matching items nothing is set, so a recycled view keeps whatever it showed
        // before.
        if (item is CommonItemWidgetEntity) {
            // The entity's icon goes into the iv_right_arrow view, which serves as this row's
            // icon.
            helper.setImageResource(com.drabevan.lib.chart.R.id.iv_right_arrow, item.iconRes)
                .setText(com.drabevan.commonui.R.id.tv_left_main_info, item.title)
                .setText(com.drabevan.commonui.R.id.tv_lef_sub_info, item.subtitle)
                .setVisible(com.drabevan.lib.chart.R.id.iv_right_arrow, true)
                .setVisible(com.drabevan.commonui.R.id.tv_left_main_info, true)
                .setVisible(com.drabevan.commonui.R.id.tv_lef_sub_info, true)
            val rightArrow = helper.getView<ImageView>(com.drabevan.lib.chart.R.id.iv_right_arrow)
            // This cast needs the view's parent to be a ConstraintLayout; under any other parent
            // it throws ClassCastException.
            val params = rightArrow.layoutParams as ConstraintLayout.LayoutParams
            params.rightMargin = 0
            // Assigning the params back requests a new layout, so the zero margin takes effect.
            rightArrow.layoutParams = params
        }
    }
}
