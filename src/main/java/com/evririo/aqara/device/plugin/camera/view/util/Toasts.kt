package com.evririo.aqara.device.plugin.camera.view.util

import android.content.Context
import android.widget.Toast

/** Shows the string resource resId as a short toast. */
fun showToast(context: Context, resId: Int) {
    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
}
