/*
 * Static wrappers, callable from Java through @JvmStatic, that resolve a string or drawable
 * resource id against a Context.
 */
package com.drabevan.external.utils.res

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

object ResUtils {
    @JvmStatic
    fun getString(context: Context, @StringRes resId: Int): String {
        return context.getString(resId)
    }

    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable {
        // The !! turns a null drawable into a NullPointerException.
        return ContextCompat.getDrawable(context, resId)!!
    }
}
