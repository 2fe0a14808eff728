package app.device.lock.util

import android.view.View
import app.device.util2.FastClickHelper

/**
 * A click listener that lets a click through once per click interval (FastClickHelper), so a
 * double tap does not open a page twice.
 */
interface ClickDelegate : View.OnClickListener {

    fun onLazyClick(v: View)

    override fun onClick(v: View) {
        if (!FastClickHelper.isFastClick(v)) {
            onLazyClick(v)
        }
    }
}
