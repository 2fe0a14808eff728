// Stand-in for com.jaygoo.widget.RangeSeekBar of the RangeSeekBar library
// (com.github.Jay-Goo:RangeSeekBar), which no registry reachable here serves. Stand-in only:
// it keeps the range, steps, tick texts and progress it is given and tells its listener when
// the progress is set; it draws nothing of its own.
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RangeSeekBar extends View {
    private float minProgress;
    private float maxProgress = 100f;
    private float minInterval;
    private int steps;
    private CharSequence[] tickMarkTextArray;
    private float leftProgress;
    private OnRangeChangedListener listener;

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
}
