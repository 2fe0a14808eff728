package com.evririo.aqara.device.widgets.haptic.vibration

import android.content.Context
import android.os.Vibrator
import app.core.common.base.context.AppContext

/**
 * A short vibration as feedback when the user changes a value on a card.
 */
object VibrationHelper {

    private const val DURATION_MS = 30L

    @JvmStatic
    fun vibrate() {
        val vibrator = AppContext.get().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(DURATION_MS)
        }
    }
}
