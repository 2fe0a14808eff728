/*
 * Restyles an optional empty-list tip and an action button each time an observed Boolean emptiness
 * flag changes.
 */
package com.drabevan.module.position.ui.fragment.face

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.arms.base.util.context.AppContextHolder
import com.drabevan.external.utils.ColorUtils
import com.drabevan.module.position.R

/**
 * The tip view may be null, in which case only the action button is restyled.
 */
internal class EmptyStateObserver(
    private val emptyTipView: TextView?,
    private val actionView: TextView
) : Observer<Boolean> {
    override fun onChanged(isEmpty: Boolean) {
        // The tip is shown when the list is empty, and hidden when it is not.
        emptyTipView?.isVisible = isEmpty
        // Empty selects the blue solid shape; non-empty selects the f2f2f2_8 shape.
        actionView.setBackgroundResource(
            if (isEmpty) R.drawable.position_shape_blue_solid else R.drawable.position_shape_f2f2f2_8
        )
        // The colour is resolved through the application context; empty uses white text, non-empty
        // the 333333 colour resource.
        actionView.setTextColor(
            ColorUtils.getColor(
                AppContextHolder.getContext(), if (isEmpty) android.R.color.white
                else R.color.public_color_333333
            )
        )
    }
}
