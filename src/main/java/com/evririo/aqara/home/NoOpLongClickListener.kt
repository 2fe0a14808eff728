/*
 * Long-click listener that returns false, leaving every long click unconsumed.
 */
package com.evririo.aqara.home

import android.view.View

object NoOpLongClickListener : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        return false
    }
}
