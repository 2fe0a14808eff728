/*
 * Singleton touch listener that asks the touched view's grandparent not to intercept the ongoing
 * gesture.
 */
package com.evririo.aqara.device.devicepage.subdevice.curtain.view

import android.view.MotionEvent
import android.view.View

object ParentTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (view == null || event == null) {
            return false
        }
        //ViewGroup 防冲突 直接强制父容器不要拦截事件
        //让父容器不要拦截touch事件
        view.parent?.parent?.requestDisallowInterceptTouchEvent(true)
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
