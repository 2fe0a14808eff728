/*
 * Makes an AppCompatSeekBar vertical. At construction it swaps ProgressBar's private min/max width
 * and height fields by reflection, measures with the width and height specs swapped, reports sizes
 * swapped in onSizeChanged, and draws on a canvas rotated by -90 degrees. Touches are handled here
 * instead of by the base: the touch y maps to progress with the bottom at 0 and the top at max.
 * The listener gets start, change (fromUser = true) and stop callbacks. setProgress posts its
 * update to the view's queue, so the new value is applied and reported later.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.evririo.aqara.R;

import java.lang.reflect.Field;

/**
 * 垂直滚动seekbar
 *
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    //callback
    public SeekBar.OnSeekBarChangeListener seekListener;
    //start and end drag
    public boolean tracking;
    /**
     * Platform touch slop in pixels, compared against vertical movement since the down event.
     */
    public float touchSlop;
    public float touchStartY;
    public Field minHeightField;
    public Field maxHeightField;
    public int pendingOffset = 0;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    private void requestParentNoIntercept() {
        if (getParent() != null) {
            // Stops scrolling parents from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        swapMinMaxFields();
    }

    /**
     * The fields are looked up by name; if a lookup fails, the stack trace is printed and the rest
     * of the swap is skipped, so minHeightField or maxHeightField may stay null.
     */
    private void swapMinMaxFields() {
        try {
            Field minWidth = ProgressBar.class.getDeclaredField("mMinWidth");
            minWidth.setAccessible(true);
            Field maxWidth = ProgressBar.class.getDeclaredField("mMaxWidth");
            maxWidth.setAccessible(true);

            minHeightField = ProgressBar.class.getDeclaredField("mMinHeight");
            minHeightField.setAccessible(true);
            maxHeightField = ProgressBar.class.getDeclaredField("mMaxHeight");
            maxHeightField.setAccessible(true);

            int minWidthValue = (int) minWidth.get(this);
            int maxWidthValue = (int) maxWidth.get(this);

            int minHeightValue = (int) minHeightField.get(this);
            int maxHeightValue = (int) maxHeightField.get(this);

            minWidth.set(this, minHeightValue);
            maxWidth.set(this, maxHeightValue);

            minHeightField.set(this, minWidthValue);
            maxHeightField.set(this, maxWidthValue);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void startDrag() {
        tracking = true;
        if (seekListener != null) {
            seekListener.onStartTrackingTouch(this);
        }
    }

    public void stopDrag() {
        tracking = false;
        if (seekListener != null) {
            seekListener.onStopTrackingTouch(this);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        // The rotation maps the base's horizontal x axis upward, and the translate by -height puts
        // local x = 0 at the bottom and x = height at the top, matching the touch mapping.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measures as if horizontal along this view's height, and the result is swapped
        // back into width and height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Hands the base the height as its width so that the track is laid out along the vertical
        // axis.
        super.onSizeChanged(h, w, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                handleTouchDown(event);
                // Each branch re-runs the size callback after changing progress, as the posted
                // setProgress does.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    setProgressFromTouch(event);
                } else {
                    if (Math.abs(event.getY() - touchStartY) > touchSlop) {
                        handleTouchDown(event);
                    }
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                // The release position is applied before stopDrag, so onStopTrackingTouch sees the
                // final progress.
                if (tracking) {
                    setProgressFromTouch(event);
                    stopDrag();
                    setPressed(false);
                } else {
                    startDrag();
                    setProgressFromTouch(event);
                    stopDrag();
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the drag without taking a position from the event.
                if (tracking) {
                    stopDrag();
                    setPressed(false);
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                break;
        }
        // Consumes every event while enabled; a disabled bar returns false for all events.
        return true;
    }

    @Override
    public void setMaxWidth(int maxHeight) {
        if (maxHeightField != null) {
            try {
                maxHeightField.setAccessible(true);
                maxHeightField.set(this, maxHeight);
            } catch (IllegalAccessException | SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setMinWidth(int minHeight) {
        if (minHeightField != null) {
            try {
                minHeightField.set(this, minHeight);
            } catch (IllegalAccessException | SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        seekListener = onSeekBarChangeListener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Posted, so the progress is applied on a later turn of the message loop and reported with
        // fromUser = false.
        post(() -> {
            VerticalSeekBar.super.setProgress(progress);
            notifyProgress(false);
            onSizeChanged(getMeasuredWidth(), getMeasuredHeight(), 0, 0);
        });
    }


    private void setProgressFromTouch(MotionEvent event) {
        if (event != null) {
            float progress = 0;
            float height = getHeight();
            // Left and right padding are used because, after rotation, the base's horizontal
            // padding lies along the vertical axis.
            float available = height - getPaddingLeft() - getPaddingRight();
            float y = event.getY();
            // Above the top padding gives full progress and below the bottom padding gives 0.
            // Example: height 500, padding 20/20 and y = 250 give (500 - 250 - 20) / 460 = 0.5,
            // which is 50000 of 100000.
            if (y < getPaddingLeft()) {
                progress = 1.0f;
            } else if (y > (height - getPaddingRight())) {
                progress = 0.0f;
            } else {
                progress = (height - y - getPaddingLeft());
                progress = progress / available;
                progress = 0.0f + progress;
            }
            VerticalSeekBar.super.setProgress(Math.round(progress * getMax()));
        } else {
            // With no event, the current progress is re-applied so the listener below still gets
            // notified.
            super.setProgress(Math.round(getProgress()));
        }
        notifyProgress(true);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);

    }

    public void notifyProgress(boolean fromUser) {
        if (seekListener != null) {
            seekListener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    private void handleTouchDown(MotionEvent event) {
        // Order matters: pressed state, then onStartTrackingTouch, then the first progress from
        // the touch, and only then blocking the parent's intercept.
        setPressed(true);
        startDrag();
        setProgressFromTouch(event);
        requestParentNoIntercept();
    }
}
