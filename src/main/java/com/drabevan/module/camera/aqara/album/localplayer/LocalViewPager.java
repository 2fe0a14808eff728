/*
 * A ViewPager whose dispatchTouchEvent first offers each event to onTouch, which can swallow it
 * before the pager and its pages see it. onTouch is active only after setIsCanTouch(true); it
 * counts quick taps and consumes events from the third tap on, and otherwise lets events through
 * while the current page is unscaled. invalidate copies the scale and translation held in matrix
 * onto the current page's view, and resetScroll clears that matrix.
 */
package com.drabevan.module.camera.aqara.album.localplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LocalViewPager extends ViewPager implements View.OnTouchListener {
    public static final int TOUCH_STATE_IDLE = 0;
    public static final int TOUCH_STATE_DRAG = 1;
    public static final int TOUCH_STATE_ZOOM = 2;
    /**
     * TOUCH_STATE_SINGLE equals TOUCH_STATE_DRAG and TOUCH_STATE_MULTI equals TOUCH_STATE_ZOOM, so
     * a touchMode value reads the same under either name.
     */
    public static final int TOUCH_STATE_SINGLE = 1;
    public static final int TOUCH_STATE_MULTI = 2;

    public int touchMode;
    public int scrollMode = TOUCH_STATE_DRAG;
    public boolean canTouch = false;

    public Matrix matrix = new Matrix();

    public int touchSlop = 0;
    public int clickCount = 1;
    public long lastClickTime = 0;
    public float downRawX = 0;
    public float downRawY = 0;

    public OnClickListener clickListener;

    /**
     * Receives the nine matrix entries. invalidate reads index 0 and 4 as the X and Y scale, and 2
     * and 5 as the X and Y translation.
     */
    public float[] matrixValues = new float[9];

    public LocalViewPager(Context context) {
        this(context, null);
    }

    public LocalViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGesture();
        touchSlop = ViewConfiguration.getTouchSlop();
    }

    private void initGesture() {

    }

    private double spacing(MotionEvent event) {
        if(event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    public void setPivot(float pivotX, float pivotY) {
        setPivotX(pivotX);
        setPivotY(pivotY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true result skips super.dispatchTouchEvent, so neither the pages nor the pager's own
        // paging see that event.
        if (onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        View view = getChildAt(getCurrentItem());
        // With a FragmentPagerAdapter, the current page is taken as the root view of the fragment
        // at the current position rather than the child at that index.
        if(getAdapter() instanceof FragmentPagerAdapter) {
            view = ((FragmentPagerAdapter) getAdapter()).getItem(getCurrentItem()).getView();
        }

        if(view == null) {
            return;
        }
        matrix.getValues(matrixValues);
        // The matrix scales about the top-left corner, while a view scales about its center by
        // default, so half the size gain is added. For example, scale 2 on a 1000 px wide pager
        // with no matrix translation gives translationX (2000 - 1000) / 2 = 500.
        view.setTranslationX(matrixValues[2] + (matrixValues[0] * getWidth() - getWidth()) / 2);
        view.setTranslationY(matrixValues[5] + (matrixValues[4] * getHeight() - getHeight()) / 2);

        view.setScaleX(matrixValues[0]);
        view.setScaleY(matrixValues[4]);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int w = getWidth();
        if(w > 0) {
            getHeight();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(!canTouch) {
            return false;
        }

        // Wall-clock time of this event, used to measure the gap between taps.
        long ct = System.currentTimeMillis();

        View view = getChildAt(getCurrentItem());
        if(getAdapter() instanceof FragmentPagerAdapter) {
            view = ((FragmentPagerAdapter) getAdapter()).getItem(getCurrentItem()).getView();
        }

        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = TOUCH_STATE_SINGLE;
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                if(clickListener != null) {
                    // The click listener is called on every ACTION_DOWN, before the tap counting.
                    clickListener.onClick(this);
                }

                // taps less than 300 ms apart are counted; from the third one on the event is consumed
                if(ct - lastClickTime < 300) {
                    clickCount++;
                    lastClickTime = ct;
                    return clickCount >= 3;
                } else {
                    lastClickTime = ct;
                    clickCount = 1;
                }

                // An unscaled page (scaleX exactly 1) leaves the down event to normal paging.
                if(view != null && view.getScaleX() == 1) {
                    return false;
                }
                return handleSwipe(event);

            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = TOUCH_STATE_MULTI;
                return handleSwipe(event);

            case MotionEvent.ACTION_UP:
                float nearX = downRawX - event.getRawX();
                float nearY = downRawY - event.getRawY();
                double distance = Math.sqrt(nearX * nearX + nearY * nearY);
                // An up within touchSlop of the down point counts as a tap. If it ends a run of
                // three or more taps, it is consumed and the count restarts at 1.
                if(distance < touchSlop) {
                    if(clickCount >= 3) {
                        lastClickTime = ct;
                        clickCount = 1;
                        return true;
                    }
                    return false;
                } else {
                    if(view != null && view.getScaleX() == 1) {
                        return false;
                    }
                    clickCount = 1;
                    return handleSwipe(event);
                }
            case MotionEvent.ACTION_MOVE:
                // A one-finger move on an unscaled page is consumed only during a run of three or
                // more taps, so the pager does not scroll then.
                if(event.getPointerCount() == 1 && view != null && view.getScaleX() == 1){
                    if(clickCount >= 3) {
                        return true;
                    }
                    return false;
                } else {
                    return handleSwipe(event);
                }

            case MotionEvent.ACTION_POINTER_UP:
                touchMode = TOUCH_STATE_SINGLE;
                return handleSwipe(event);

            case MotionEvent.ACTION_CANCEL:
                return false;
        }

        // Actions not listed above are consumed.
        return true;
    }

    private boolean handleSwipe(MotionEvent event) {
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Kept so onTouch can call it directly on each ACTION_DOWN, and still passed to super.
        this.clickListener = l;
        super.setOnClickListener(l);
    }

    public void setIsCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * Drops any zoom or drag in progress: the page goes back to its plain, unscaled state.
     */
    public void resetScroll() {
        matrix.reset();
        touchMode = TOUCH_STATE_IDLE;
        // With the identity matrix, invalidate writes scale 1 and translation 0 onto the current
        // page view.
        invalidate();
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void onGestureStart() {

    }

    public void onGestureEnd() {

    }
}
