package com.drabevan.external.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object ClickUtils {
    /**
     * Makes [view] take touches up to [size] pixels beyond each of its edges, through a
     * TouchDelegate on its parent (set once the parent has laid it out).
     */
    @JvmStatic
    fun expandClickArea(view: View, size: Int) {
        val parent = view.parent as? View ?: return
        parent.post {
            val bounds = Rect()
            view.getHitRect(bounds)
            bounds.left -= size
            bounds.top -= size
            bounds.right += size
            bounds.bottom += size
            parent.touchDelegate = TouchDelegate(bounds, view)
        }
    }
}
