package com.drabevan.external.utils

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A clickable span drawn in [normalColor], and in [pressColor] while it is held down
 * (ClickSpanListener calls setMIsPress(true) on ACTION_DOWN and false on ACTION_UP/ACTION_CANCEL).
 */
abstract class MoreClickSpan(private val normalColor: Int, private val pressColor: Int) : ClickableSpan() {
    private var mIsPress: Boolean = false

    fun setMIsPress(isPress: Boolean) {
        mIsPress = isPress
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = if (mIsPress) pressColor else normalColor
    }
}
