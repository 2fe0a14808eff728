/*
 * Lets a pinch gesture scale every child of the frame between 1x and 4x. Multi-finger touches are
 * taken from the children in onInterceptTouchEvent and fed to the ScaleGestureDetector in
 * onTouchEvent. Its listener clamps the new scale and stores it in the ZoomEngine, which calls
 * back applyScale to set or animate the scale on each child.
 */
package com.drabevan.module.player.zoomlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose content can be pinched to zoom (between 1x and 4x) while zooming is enabled; the
 * zoom state is held by its engine.
 */
public class ZoomLayout extends FrameLayout {

    private static final float MAX_SCALE = 4f;

    private final ZoomEngine engine = new ZoomEngine(this);
    private final ScaleGestureDetector scaleDetector;
    private boolean zoomEnabled = true;

    public ZoomLayout(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the held scale by the gesture's step and clamps it: 3.5 times 1.5
                // gives 5.25 and is held at 4, and 0.8 times 0.9 gives 0.72 and is held at 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, engine.getScale() * detector.getScaleFactor()));
                engine.setScale(scale, 0);
                return true;
            }
        });
    }

    public ZoomEngine getEngine() {
        return engine;
    }

    public void setScale(float scale, int durationMs) {
        engine.setScale(scale, durationMs);
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public boolean getZoomEnable() {
        return zoomEnabled;
    }

    void applyScale(float scale, int durationMs) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cancelling first stops an older animation that is still running from ending on its
            // own scale after this one is set.
            child.animate().cancel();
            if (durationMs > 0) {
                child.animate().scaleX(scale).scaleY(scale).setDuration(durationMs);
            } else {
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only gestures with two or more fingers are taken from the children; single taps and
        // drags still reach them.
        return zoomEnabled && ev.getPointerCount() > 1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Claiming multi-finger events keeps the rest of the pinch coming to this view, while
        // single-finger events get the frame's default handling.
        return event.getPointerCount() > 1 || super.onTouchEvent(event);
    }
}
