package app.device.lock.util

import android.view.View

/**
 * A click listener that hands the clicked view back with its own type.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.setOnClick(block: (T) -> Unit) {
    setOnClickListener { block(it as T) }
}
