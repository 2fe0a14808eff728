/*
 * Draws a count-down as a grey ring with a blue arc whose sweep is the share of time left, the
 * time left rounded up to whole seconds as hh:mm:ss, and a description line below it. setTotalTime
 * sets the scale of the arc and setRestTime the starting point; start then runs a Timer that takes
 * TICK_MS off restTime each second and asks for a redraw from that background thread. start, stop,
 * setRestTime and the tick all lock the view, so restTime and the timer field change together.
 * Each tick first checks that its own Timer is still the current one.
 */
package com.evririo.aqara.common.ui.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The running count-down of a device switch: a ring that empties as the time runs out, the time
 * left (hh:mm:ss) in its middle and a description under it. Times are in milliseconds. Once
 * started it ticks every second on its own timer thread; at zero it stops and tells the finish
 * listener (on that thread).
 */
public class CountDownView extends View {

    /**
     * One tick: both the timer period and the unit in which onDraw rounds the time left up to
     * seconds.
     */
    public static final int TICK_MS = 1000;

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ringBounds = new RectF();

    public int totalTime;
    /**
     * Volatile because the timer thread writes it while onDraw on the main thread reads it without
     * taking the lock.
     */
    public volatile int restTime;
    public String descText = "";
    /**
     * The running Timer, or null when stopped; each tick compares it with the Timer it was
     * scheduled on.
     */
    public Timer timer;
    public OnCountDownFinishListener onCountDownFinishListener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both ring paints share one stroke width, and onDraw insets the ring by this width so the
        // stroke stays inside the view.
        float stroke = dp(4);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xFFE5E5E5);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF3A7BD5);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setTextSize(dp(36));
        timePaint.setColor(0xFF333333);
        descPaint.setTextAlign(Paint.Align.CENTER);
        descPaint.setTextSize(dp(13));
        descPaint.setColor(0xFF999999);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.onCountDownFinishListener = listener;
    }

    /**
     * The text under the time left.
     */
    public void setDecsText(String text) {
        this.descText = text == null ? "" : text;
        invalidate();
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public synchronized void setRestTime(int restTime) {
        // Negative values are clamped to zero, so a start after setRestTime(-5) does nothing.
        this.restTime = Math.max(0, restTime);
    }

    public int getRestTime() {
        return restTime;
    }

    /**
     * Starts ticking down from the time left.
     */
    public synchronized void start() {
        // Cancelling any earlier timer first keeps two timers from both ticking restTime down.
        stop();
        if (restTime <= 0) {
            return;
        }
        final Timer t = new Timer("CountDownView");
        timer = t;
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                boolean finished;
                synchronized (CountDownView.this) {
                    // A tick that fires just as stop or a new start replaced the timer finds
                    // another timer, or none, here and does nothing, so a stopped count-down never
                    // steps once more.
                    if (timer != t) {
                        return;
                    }
                    // Clamped so that a restTime that is not a multiple of TICK_MS ends at exactly
                    // zero: 2500 goes to 1500, then 500, then 0 on the third tick.
                    restTime = Math.max(0, restTime - TICK_MS);
                    // postInvalidate rather than invalidate, since this runs on the timer thread.
                    postInvalidate();
                    finished = restTime == 0;
                    if (finished) {
                        // Stopping inside the lock means restTime reaching zero and timer becoming
                        // null are seen together; the listener is called only after the lock is
                        // released.
                        stop();
                    }
                }
                if (finished) {
                    if (onCountDownFinishListener != null) {
                        onCountDownFinishListener.onFinish();
                    }
                }
            }
        }, TICK_MS, TICK_MS);
    }

    /**
     * Stops ticking; the time left stays as it is.
     */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // The ring is a square as wide as the smaller side of the padded area, centred in it.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        ringBounds.set(left + stroke, top + stroke, left + size - stroke, top + size - stroke);
        canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        // Share of time left, capped at 1 when restTime exceeds totalTime and 0 when no total was
        // set; the arc starts at the top (-90 degrees) and sweeps clockwise, so 30000 left of
        // 60000 draws a half ring.
        float fraction = totalTime > 0 ? Math.min(1f, restTime / (float) totalTime) : 0f;
        canvas.drawArc(ringBounds, -90, 360 * fraction, false, progressPaint);

        // Rounds up to whole seconds, so 500 ms left still shows 00:00:01 and only 0 shows
        // 00:00:00; 3725000 ms gives 3725 s, shown as 01:02:05.
        int seconds = (restTime + TICK_MS - 1) / TICK_MS;
        // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
        String time = String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        float centerX = ringBounds.centerX();
        float centerY = ringBounds.centerY();
        // Adding a third of the text size lowers the baseline so the digits sit roughly centred on
        // the ring's middle.
        canvas.drawText(time, centerX, centerY + timePaint.getTextSize() / 3f, timePaint);
        // The description's baseline sits two description text sizes below the time's baseline.
        canvas.drawText(descText, centerX, centerY + timePaint.getTextSize() / 3f + descPaint.getTextSize() * 2f, descPaint);
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
