/*
 * Turns a ValueAnimator's updates into a RecyclerView row's background colour.
 */
package com.drabevan.module.camera.component.cruise.view

import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView

class BackgroundAnimationListener(
    private val holder: RecyclerView.ViewHolder
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Int colours, as ofArgb does; any other value type throws
        // ClassCastException.
        holder.itemView.setBackgroundColor(animation.animatedValue as Int)
    }
}
