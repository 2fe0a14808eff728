/*
 * Returns false for every message, leaving handling to the Handler itself.
 */
package com.drabevan.module.camera.component

import android.os.Handler
import android.os.Message

object NoOpMessageCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        return false
    }
}
