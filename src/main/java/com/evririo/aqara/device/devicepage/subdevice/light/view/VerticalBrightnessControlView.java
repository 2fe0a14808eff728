/*
 * Converts touch height to a value and the value back to a fill height. setProgress is the one
 * place the value is clamped, onDraw turns it into the top edge of the fill, and onTouchEvent
 * passes each touch y through progressAt before reporting it. Callers set the minimum and the
 * power state; setEnableControl(false) makes the view ignore touches.
 */
package com.evririo.aqara.device.devicepage.subdevice.light.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A light's brightness as a vertical bar (0 to 100, filled from the bottom) that the user drags
 * up and down. The fill is drawn only while the light is on; a drag reports start, each change
 * and the end value to the OnSlideListener, and never goes below the minimum set.
 */
public class VerticalBrightnessControlView extends View {

    public interface OnSlideListener {
        void onSlideStart();

        void onSlideChanged(int progress);

        void onSlideEnd(int progress);
    }

    /**
     * Top of the range: progressAt maps the top edge to it and setProgress caps at it.
     */
    private static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnSlideListener onSlideListener;
    private int progress;
    /**
     * Floor used by setProgress. Setting it does not re-clamp the current value; the new floor
     * applies from the next setProgress or drag.
     */
    private int minProcess;
    private boolean powerOn;
    private boolean enableControl = true;

    public VerticalBrightnessControlView(Context context) {
        this(context, null);
    }

    public VerticalBrightnessControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#FFE6E8EB"));
        fillPaint.setColor(Color.parseColor("#FFF8C05C"));
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.onSlideListener = listener;
    }

    public void setEnableControl(boolean enableControl) {
        this.enableControl = enableControl;
    }

    public void setIsPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
        invalidate();
    }

    public void setMinProcess(int minProcess) {
        this.minProcess = minProcess;
    }

    public int getMinProcess() {
        return minProcess;
    }

    public void setProgress(int progress) {
        // Clamps into minProcess..MAX: with minProcess 10, setProgress(150) stores 100 and
        // setProgress(-5) stores 10.
        this.progress = Math.max(minProcess, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Corner radius is a quarter of the width, so a 40 px wide bar gets a 10 px radius.
        float radius = getWidth() / 4f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Only the track shows when the light is off or the value is 0.
        if (powerOn && progress > 0) {
            // Only the top edge moves: with height 200 and progress 75, the fill starts at 200 *
            // 0.25 = 50 and runs to the bottom.
            rect.top = getHeight() * (1f - progress / (float) MAX);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero height would divide by zero in progressAt, so touches are refused before layout;
        // returning false lets the touch pass on.
        if (!enableControl || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onSlideListener != null) {
                    onSlideListener.onSlideStart();
                }
                // Down only reports the start; returning true keeps the rest of the gesture coming
                // to this view, and the value first changes on a move.
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getY()));
                if (onSlideListener != null) {
                    onSlideListener.onSlideChanged(progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like up: the last y still sets and reports the end value.
                setProgress(progressAt(event.getY()));
                if (onSlideListener != null) {
                    onSlideListener.onSlideEnd(progress);
                }
                return true;
            default:
                return false;
        }
    }

    /** The value at the touch height y: the top is MAX, the bottom 0. */
    private int progressAt(float y) {
        // With height 200, y 50 gives round(100 * 0.75) = 75. A y above the top gives more than
        // 100 and a y below the bottom a negative value, and setProgress clamps both.
        return Math.round(MAX * (1f - y / getHeight()));
    }
}
