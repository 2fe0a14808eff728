// Stand-in for com.jaygoo.widget.RangeSeekBar of the RangeSeekBar library
// (com.github.Jay-Goo:RangeSeekBar), which no registry reachable here serves. Stand-in only:
// it keeps the range, steps, tick texts and progress it is given and tells its listener when
// the progress is set; it draws only its track (onDrawProgressBar, for subclasses that draw their
// own fill), and a touch moves the left thumb to the touched point (start, change, stop reported).
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private float minProgress;
    private float maxProgress = 100f;
    private float minInterval;
    private int steps;
    private CharSequence[] tickMarkTextArray;
    private float leftProgress;
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int progressColor = 0xFF4BD962;
    private final int progressDefaultColor = 0xFFD7D7D7;

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setRange(float min, float max, float minInterval) {
        this.minProgress = min;
        this.maxProgress = max;
        this.minInterval = minInterval;
    }

    public void setRange(float min, float max) {
        setRange(min, max, minInterval);
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    /** The left thumb; its progress is the last progress set. */
    public SeekBar getLeftSeekBar() {
        return new SeekBar(leftProgress);
    }

    public void setTickMarkTextArray(CharSequence[] tickMarkTextArray) {
        this.tickMarkTextArray = tickMarkTextArray;
    }

    public CharSequence[] getTickMarkTextArray() {
        return tickMarkTextArray;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        leftProgress = Math.max(minProgress, Math.min(maxProgress, value));
        if (listener != null) {
            listener.onRangeChanged(this, leftProgress, maxProgress, false);
        }
    }

    public float getMinProgress() {
        return minProgress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getProgressDefaultColor() {
        return progressDefaultColor;
    }

    /** The track: the whole width inside the padding, 2dp high in the middle. */
    public int getProgressHeight() {
        return (int) (2 * getResources().getDisplayMetrics().density);
    }

    public float getProgressRadius() {
        return getProgressHeight() / 2f;
    }

    public int getProgressLeft() {
        return getPaddingLeft();
    }

    public int getProgressRight() {
        return getWidth() - getPaddingRight();
    }

    public int getProgressTop() {
        return (getHeight() - getProgressHeight()) / 2;
    }

    public int getProgressBottom() {
        return getProgressTop() + getProgressHeight();
    }

    public int getProgressWidth() {
        return getProgressRight() - getProgressLeft();
    }

    protected float getEventX(MotionEvent event) {
        return event.getX();
    }

    /** Where x lies on the track, 0 at its left end and 1 at its right end (outside: beyond). */
    protected float calculateCurrentSeekBarPercent(float x) {
        return getProgressWidth() <= 0 ? 0f : (x - getProgressLeft()) / getProgressWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawProgressBar(canvas, paint);
    }

    public void onDrawProgressBar(Canvas canvas, Paint paint) {
        paint.setColor(progressDefaultColor);
        canvas.drawRect(getProgressLeft(), getProgressTop(), getProgressRight(), getProgressBottom(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float percent = Math.max(0f, Math.min(1f, calculateCurrentSeekBarPercent(getEventX(event))));
                leftProgress = minProgress + (maxProgress - minProgress) * percent;
                if (listener != null) {
                    listener.onRangeChanged(this, leftProgress, maxProgress, true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onStopTrackingTouch(this, true);
                    }
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
