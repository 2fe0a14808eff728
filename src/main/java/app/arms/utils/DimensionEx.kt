package app.arms.utils

import android.content.Context
import androidx.annotation.DimenRes

/**
 * A dimension resource in whole pixels (rounded as a size).
 */
fun Context.getDimensionPx(@DimenRes id: Int): Int {
    return resources.getDimensionPixelSize(id)
}
