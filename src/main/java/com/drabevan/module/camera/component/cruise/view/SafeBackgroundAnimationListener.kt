/*
 * Sets a row's background colour on each animator update, and does nothing when the holder is
 * null.
 */
package com.drabevan.module.camera.component.cruise.view

import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * 背景色动画监听器，holder 或 itemView 为空时不做处理
 */
class SafeBackgroundAnimationListener(
    private val holder: RecyclerView.ViewHolder?
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // When the holder is null, the cast is never reached; otherwise the animated value must be
        // an Int colour.
        holder?.itemView?.setBackgroundColor(animation.animatedValue as Int)
    }
}
