/*
 * Gesture listener for ZoomEngine whose four callbacks all have empty bodies, so init, matrix
 * changes, scrolls and flings reach it but cause nothing.
 */
package com.drabevan.module.camera.lg.uplusbox.ui

import android.graphics.Matrix
import android.view.MotionEvent
import app.core.camera.widget.zoom.ZoomEngine
import app.core.camera.widget.zoom.ZoomEngine.OnGestureListener

class EngineGestureListener : OnGestureListener {
    override fun onInit(engine: ZoomEngine) {
    }

    override fun onMatrixChanged(engine: ZoomEngine, matrix: Matrix) {
    }

    /**
     * Both scroll events are nullable here, unlike onFling's, so any body added must handle null.
     */
    override fun onScroll(
        engine: ZoomEngine,
        firstEvent: MotionEvent?,
        secondEvent: MotionEvent?,
        diffX: Float,
        diffY: Float
    ) {
    }

    override fun onFling(
        engine: ZoomEngine,
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ) {
    }
}
