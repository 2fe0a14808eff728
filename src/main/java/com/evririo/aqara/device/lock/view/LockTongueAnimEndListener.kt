/*
 * Turns an animator's end event into a success result: when the animation ends, a non-null
 * callback gets onSuccess(true), and start, repeat and cancel do nothing.
 */
package com.evririo.aqara.device.lock.view

import android.animation.Animator
import app.device.util2.ResultCallback

class LockTongueAnimEndListener(private val callback: ResultCallback<Boolean>?) : Animator.AnimatorListener{

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        callback?.let {
            it.onSuccess(true)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
