// Stand-in for Anko's (org.jetbrains.anko:anko-commons) Dimensions.kt extension Context.dimen,
// which no registry we reach serves.
@file:JvmName("DimensionsKt")
package org.jetbrains.anko

import android.content.Context
import androidx.annotation.DimenRes

/** A dimension resource in whole pixels, as Anko's dimen (getDimensionPixelSize). */
fun Context.dimen(@DimenRes resource: Int): Int = resources.getDimensionPixelSize(resource)
