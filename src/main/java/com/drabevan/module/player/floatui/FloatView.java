/*
 * Provides a draggable overlay window: the view builds its own WindowManager.LayoutParams for a
 * system overlay anchored at the top left, adds or removes itself through the window manager, and
 * moves the window as a finger drags it. Touch handling is split in two: onInterceptTouchEvent
 * records the down point and takes over the gesture only once movement passes the touch slop, and
 * onTouchEvent then repositions the window on each move. offsetX and offsetY start as the window's
 * first position and are later reused as the grab point inside the view, so both touch methods
 * share them.
 */
package com.drabevan.module.player.floatui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.drabevan.module.player.R;

import app.resources.ids.util.DisplayUtils;

/**
 * Built only in code with offsets, so the lint check for the standard view constructors is
 * suppressed.
 */
@SuppressLint("ViewConstructor")
public class FloatView extends FrameLayout {

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Screen coordinates of the last ACTION_DOWN, used only to measure drag distance against the
     * touch slop.
     */
    public int downRawX;
    public int downRawY;
    /**
     * Hold the initial window position until the first touch, after which each ACTION_DOWN
     * overwrites them with the grab point inside the view.
     */
    public int offsetX;
    public int offsetY;

    public FloatView(@NonNull Context context, int offsetX, int offsetY) {
        super(context);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        init();
    }

    private void init() {
        initLayoutParams();
    }

    private void initLayoutParams() {
        // Uses the application context so the window manager does not hold on to an activity.
        windowManager = DisplayUtils.getWindowManager(getContext().getApplicationContext());
        layoutParams = new WindowManager.LayoutParams();
        // Overlay windows need TYPE_APPLICATION_OVERLAY from Android 8.0, while older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android  8.0
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.TRANSPARENT;
        // Keeps the overlay from taking key focus, so key input such as back still reaches the
        // windows below it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.windowAnimations = R.style.FloatWindowAnimation;
        // With gravity at start and top, x and y count from the top left corner, which the drag
        // math in onTouchEvent relies on.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Fixed width of 250dp, while the height follows the content.
        layoutParams.width = DisplayUtils.dp2px(getContext(), 250.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = offsetX;
        layoutParams.y = offsetY;
    }

    /**
     * Returns true only when this call adds the view on KITKAT and later, and false if it was
     * already attached or no window manager exists; on older releases it returns true even when
     * nothing is added and false only if addView throws.
     */
    public boolean show() {
        if (windowManager != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                if (!isAttachedToWindow()) {
                    windowManager.addView(this, layoutParams);
                    return true;
                }
            } else {
                try {
                    if (getParent() == null) {
                        windowManager.addView(this, layoutParams);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors show: true when the view is removed, or on older releases whenever no exception
     * occurs.
     */
    public boolean hide() {
        if (windowManager != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                if (isAttachedToWindow()) {
                    windowManager.removeViewImmediate(this);
                    return true;
                }
            } else {
                try {
                    if (getParent() != null) {
                        windowManager.removeViewImmediate(this);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptTouch = false;
        switch (ev.getAction()) {
            // Never intercepts the down event, so child buttons still receive taps.
            case MotionEvent.ACTION_DOWN: {
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                // Stores the grab point relative to the view, so the window keeps the same spot
                // under the finger while moving.
                offsetX = (int) ev.getX();
                // The status bar height is added here so that it is subtracted later; with a local
                // y of 40, a status bar of 60 and a raw y of 500, layoutParams.y becomes 500 - 100
                // = 400.
                offsetY = (int) (ev.getY() + DisplayUtils.getStatusBarHeight(getContext()));
                interceptTouch = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float curOffsetX = Math.abs(ev.getRawX() - downRawX);
                float curOffsetY = Math.abs(ev.getRawY() - downRawY);
                // Takes over the gesture once the finger moves past the slop on either axis, so
                // small jitters during a tap still reach the child buttons.
                interceptTouch = curOffsetX > ViewConfiguration.get(getContext()).getScaledTouchSlop() ||
                        curOffsetY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                break;
            }
        }
        return interceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // The raw finger position minus the grab point gives the new window corner; a raw x of
            // 300 with a grab x of 50 places the window at x 250.
            layoutParams.x = x - offsetX;
            layoutParams.y = y - offsetY;
            windowManager.updateViewLayout(this, layoutParams);
        }
        // The move is applied before this call, whatever the superclass returns.
        return super.onTouchEvent(event);
    }
}
