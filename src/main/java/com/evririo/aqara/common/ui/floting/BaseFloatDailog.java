/*
 * Puts a row of three views (left panel, logo, right panel) into a non-focusable overlay window
 * and moves the window by changing its layout params. A touch on the logo either drags the window,
 * docking it at the nearer screen edge on release, or, if it never passes the touch slop, opens or
 * closes the panel on the side away from the edge. The same touch listener is handed to the
 * subclasses for their panels. show adds the window; dismiss closes any open panel and removes it.
 * The last docked side and y are static, shared by all instances, and show reuses them unless
 * restorePosition is set.
 */
package com.evririo.aqara.common.ui.floting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * A button floating over other apps (a window of its own): a logo that can be dragged and
 * docks at the left or right screen edge, and that opens a panel beside it when tapped (the
 * right panel when docked left, the left panel when docked right). Subclasses give the views and
 * react to the state changes.
 */
public abstract class BaseFloatDailog {
    /**
     * The values of location and lastLocation.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /** Where the button was last docked, kept while the process lives. */
    private static int lastLocation = -1;
    /**
     * The window's y at the last docking, or -1 before the first.
     */
    private static int lastY = -1;

    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    /**
     * The distance in pixels below which a touch still counts as a tap.
     */
    private final int touchSlop;
    private final int defaultLocation;
    private final int defaultY;
    /**
     * When true, show always uses the default side and y instead of the last docked ones.
     */
    private final boolean restorePosition;

    private ViewGroup containerView;
    private View logoView;
    private View leftView;
    private View rightView;
    private int location;
    private boolean shown;
    private boolean opened;

    public BaseFloatDailog(Context context, int location, int defaultY, boolean restorePosition) {
        this.context = context;
        this.defaultLocation = location;
        this.defaultY = defaultY;
        this.restorePosition = restorePosition;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key input stays with the app underneath; translucent so the views'
        // transparency shows through.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // TOP|START gravity makes params.x and params.y offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        initViews();
    }

    public Context getContext() {
        return context;
    }

    public boolean isShown() {
        return shown;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View.OnTouchListener touchListener = new DragTouchListener();
        View container = getContainerView(inflater);
        // A container that is not a ViewGroup is wrapped in a LinearLayout so the three views can
        // be added to it.
        if (container instanceof ViewGroup) {
            containerView = (ViewGroup) container;
        } else {
            containerView = new LinearLayout(context);
            containerView.addView(container);
        }
        // Horizontal, so the order of adding below is the order on screen: left panel, logo, right
        // panel.
        if (containerView instanceof LinearLayout) {
            ((LinearLayout) containerView).setOrientation(LinearLayout.HORIZONTAL);
        }
        logoView = getLogoView(inflater);
        leftView = getLeftView(inflater, touchListener);
        rightView = getRightView(inflater, touchListener);
        leftView.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        containerView.addView(leftView);
        containerView.addView(logoView);
        containerView.addView(rightView);
        logoView.setOnTouchListener(touchListener);
    }

    public void show() {
        if (shown) {
            return;
        }
        // The default position is also used before any docking has happened, while lastLocation is
        // still -1.
        boolean restore = restorePosition || lastLocation < 0;
        location = restore ? defaultLocation : lastLocation;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        params.y = restore ? defaultY : lastY;
        // Measured first because the logo's width isn't known before layout; docked right, the
        // window's left edge is the screen width minus the logo width, which fits while both
        // panels are gone.
        containerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        params.x = location == LEFT ? 0 : screenWidth - logoView.getMeasuredWidth();
        windowManager.addView(containerView, params);
        shown = true;
        // dockLogo also records this side and y as the last position.
        dockLogo();
    }

    public void dismiss() {
        if (!shown) {
            return;
        }
        closePanel();
        windowManager.removeViewImmediate(containerView);
        shown = false;
    }

    /** Docks the logo at its side: the shrunk look of that side. */
    private void dockLogo() {
        resetLogoViewSize(location, logoView);
        if (location == LEFT) {
            shrinkLeftLogoView(logoView);
        } else {
            shrinkRightLogoView(logoView);
        }
        lastLocation = location;
        lastY = params.y;
    }

    private void togglePanel() {
        if (opened) {
            closePanel();
            return;
        }
        opened = true;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Docked left, the right panel opens to the right without moving the window. Docked right,
        // the left panel would push the logo off the screen, so the window is measured again and
        // moved left by the panel's width, keeping the logo at the edge.
        if (location == LEFT) {
            rightView.setVisibility(View.VISIBLE);
            rightViewOpened(rightView);
        } else {
            leftView.setVisibility(View.VISIBLE);
            containerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            params.x = screenWidth - containerView.getMeasuredWidth();
            windowManager.updateViewLayout(containerView, params);
            leftViewOpened(leftView);
        }
    }

    private void closePanel() {
        if (!opened) {
            return;
        }
        opened = false;
        leftView.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        // Back to the docked x now that the panels are gone, but only while the window is added.
        if (shown) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            params.x = location == LEFT ? 0 : screenWidth - logoView.getWidth();
            windowManager.updateViewLayout(containerView, params);
        }
        leftOrRightViewClosed(logoView);
    }

    /** Drags the whole window with the logo; a touch that doesn't move is a tap. */
    private final class DragTouchListener implements View.OnTouchListener {
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    // The window's position at touch-down; moves are applied as total offsets from
                    // the down point rather than as sums of small deltas.
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // Passing the slop on either axis turns the touch into a drag and first closes
                    // any open panel, so only the logo moves with the finger.
                    if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                        dragging = true;
                        closePanel();
                    }
                    if (dragging) {
                        params.x = downX + (int) dx;
                        params.y = downY + (int) dy;
                        windowManager.updateViewLayout(containerView, params);
                        // Called on every drag step with the total x offset since touch-down.
                        dragingLogoViewOffset(logoView, true, false, dx);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                        // Docks to the side holding the logo's centre: on a 1080 px screen with a
                        // 100 px logo, x 480 gives a centre of 530, under 540, so LEFT; x 500
                        // gives 550, so RIGHT.
                        location = params.x + logoView.getWidth() / 2 < screenWidth / 2 ? LEFT : RIGHT;
                        params.x = location == LEFT ? 0 : screenWidth - logoView.getWidth();
                        windowManager.updateViewLayout(containerView, params);
                        // Called once on release with isResetPosition true and an offset of 0,
                        // before the docked look is applied.
                        dragingLogoViewOffset(logoView, false, true, 0f);
                        dockLogo();
                    } else if (event.getAction() == MotionEvent.ACTION_UP && v == logoView) {
                        togglePanel();
                    }
                    dragging = false;
                    return true;
                default:
                    return false;
            }
        }
    }

    public abstract View getContainerView(LayoutInflater inflater);

    public abstract View getLogoView(LayoutInflater inflater);

    public abstract View getLeftView(LayoutInflater inflater, View.OnTouchListener touchListener);

    public abstract View getRightView(LayoutInflater inflater, View.OnTouchListener touchListener);

    public abstract void dragingLogoViewOffset(View logoView, boolean isDraging, boolean isResetPosition, float offset);

    /**
     * dockLogo calls this with the docked side just before the shrink call for that side.
     */
    public abstract void resetLogoViewSize(int hintLocation, View logoView);

    public abstract void leftViewOpened(View leftView);

    public abstract void rightViewOpened(View rightView);

    /**
     * Called after a panel closes, with the logo view.
     */
    public abstract void leftOrRightViewClosed(View smallView);

    public abstract void onDestoryed();

    public abstract void shrinkLeftLogoView(View smallView);

    public abstract void shrinkRightLogoView(View smallView);
}
