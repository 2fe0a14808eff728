package com.drabevan.external.utils

import android.view.View

/**
 * Sets the view's click listener so that a tap coming too soon after the last accepted tap on the
 * same view is dropped (CommonUtils.isDoubleClick); the block gets the view that was clicked.
 */
fun <T : View> T.clickWithFilter(block: (T) -> Unit) {
    setOnClickListener {
        if (!CommonUtils.isDoubleClick(this)) {
            block(this)
        }
    }
}
