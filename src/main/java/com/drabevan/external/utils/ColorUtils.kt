package com.drabevan.external.utils

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ColorUtils {
    /** The colour value of a colour resource. */
    @JvmStatic
    fun getColor(context: Context, @ColorRes colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }
}
