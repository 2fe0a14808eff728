package com.drabevan.external.utils

import android.os.Handler
import android.os.Looper
import app.device.util2.SingletonHolder

/**
 * Runs work on the main thread: at once when the caller is already on it, otherwise posted to
 * the main looper.
 */
class MainLooperHelper private constructor() {

    val handler = Handler(Looper.getMainLooper())

    fun runOnMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    companion object : SingletonHolder<MainLooperHelper>({ MainLooperHelper() })
}
