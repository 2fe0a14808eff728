/*
 * Maps a hidden integer progress scale (0..maxProgress, 100000 by default) onto a value range
 * minValue..maxValue (17..30 by default). It registers itself with the VerticalSeekBar base as the
 * change listener and forwards rounded values to an OnSeekBarValueChangeListener. setCurrentValue
 * converts a value to progress, and onProgressChanged and getCurrentValue convert progress back. A
 * one-shot layout listener pins the current width into the base's size limits and re-runs
 * onSizeChanged; setCurrentValue registers it again.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.seek;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义垂直 seekbar，最小值与0进度对应
 *
 */
public final class TemperatureSeekBar extends VerticalSeekBar implements SeekBar.OnSeekBarChangeListener {


    public int minValue = 17;//隐藏进度范围最小值
    public int maxValue = 30;//隐藏进度范围最大值

    /**
     * Computed once from the defaults at construction; only setRange recomputes it, so assigning
     * minValue or maxValue directly leaves it stale.
     */
    public float valueRange = maxValue - minValue;// 隐藏进度的范围
    /**
     * The large scale gives fine steps: a 13-degree range gets about 7692 progress units per
     * degree.
     */
    public float maxProgress = 100000f;//默认进度范围的最大值
    public OnSeekBarValueChangeListener valueChangeListener;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removes itself first so that each registration runs exactly once.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // VerticalSeekBar redirects these setters to ProgressBar's height limits, which bound
            // the on-screen width under its swapped measuring.
            TemperatureSeekBar.this.setMaxWidth(TemperatureSeekBar.this.getWidth());
            TemperatureSeekBar.this.setMinWidth(TemperatureSeekBar.this.getWidth());
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
    };

    /** 简单的SeekBar处理，进行值的变更 **/
    public TemperatureSeekBar(Context context) {
        this(context, null);
    }

    public TemperatureSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public TemperatureSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Goes through super because this class turns the public setOnSeekBarChangeListener into a
        // no-op.
        super.setOnSeekBarChangeListener(this);
        super.setMax((int) maxProgress);
    }

    /**
     * 进度值
     *
     * @return 为0则无效
     */
    public int getCurrentValue() {
        // Returns 0 for a degenerate scale, which is why the doc calls 0 invalid.
        if (valueRange <= 0 || maxProgress <= 0)
            return 0;
        float current = super.getProgress();
        // Example: progress 50000 gives 0.5 * 13 + 17 = 23.5, which rounds to 24.
        float res = current / maxProgress * valueRange + minValue;
        return Math.round(res);
    }

    @Override
    @Deprecated
    public synchronized int getMax() {
        return super.getMax();
    }

    /**
     * 值范围最大值
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * 值范围最小值
     */
    public int getMinValue() {
        return minValue;
    }


    @Override
    @Deprecated
    public synchronized int getProgress() {
        return super.getProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (valueChangeListener != null) {
            if (valueRange <= 0 || maxProgress <= 0)
                return;
            // fraction is taken from the progress, so it always lies in 0..1 when progress is
            // within 0..maxProgress.
            float fraction = progress / maxProgress;
            // Example: progress 25000 gives fraction 0.25 and value round(3.25 + 17) = 20.
            int value = Math.round(valueRange * fraction + minValue);
            valueChangeListener.onValueChanged(this, fraction, value, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (valueChangeListener != null) {
            valueChangeListener.onStartTracking(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (valueChangeListener != null) {
            valueChangeListener.onStopTracking(this);
        }
        // Reports the finished drag as a click to the analytics helper after the listener has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * 设置进度值
     *
     * @param progress 取值范围 minValue——maxValue
     */
    public void setCurrentValue(int progress) {
        if (valueRange <= 0 || maxProgress <= 0)
            return;
        // Example: value 20 gives 3 / 13 * 100000 ≈ 23076.9, which rounds to 23077; value 31 gives
        // more than maxProgress and is silently ignored.
        float value = (progress - minValue) / valueRange * maxProgress;
        if (value < 0 || value > maxProgress) {
            return;
        }
        // Removing before adding keeps at most one registration pending, so the width is re-pinned
        // once after the next layout.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // VerticalSeekBar posts this change, so getCurrentValue returns the old value until the
        // posted task runs, and the listener then sees fromUser = false.
        super.setProgress(Math.round(value));
    }

    /**
     * 默认进度范围最大值：100000
     */
    @Override
    @Deprecated
    public synchronized void setMax(int max) {
        // Keeps maxProgress in step with the base maximum so that both conversions use the new
        // scale.
        this.maxProgress = max;
        super.setMax(max);
    }

    /**
     * Ignores outside listeners so that this instance stays the base's only listener.
     */
    @Override
    @Deprecated
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
    }

    /**
     * 值变化监听器
     */
    public void setOnSeekBarValueChangeListener(OnSeekBarValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    /**
     * 设置值范围
     */
    public void setRange(int minValue, int maxValue) {
        // Rejects negative, empty or inverted ranges. Progress is not changed, so the same bar
        // position maps to a different value in the new range.
        if (minValue < 0 || maxValue < 0 || maxValue <= minValue)
            throw new RuntimeException("setting parameter error");
        this.minValue = minValue;
        this.maxValue = maxValue;

        valueRange = maxValue - minValue;
    }

    @Override
    @Deprecated
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    public interface OnSeekBarValueChangeListener {
        /**
         * 值被改变
         * @param seekBar 触发器
         * @param fraction 百分比值
         * @param value 转换为设置的值
         * @param fromUser 是否为用户触发
         */
        void onValueChanged(TemperatureSeekBar seekBar, float fraction, int value, boolean fromUser);

        /**
         * 开始值触摸追踪
         * @param seekBar 触发器
         */
        void onStartTracking(TemperatureSeekBar seekBar);

        /**
         * 停止触摸追踪
         * @param seekBar 触发器
         */
        void onStopTracking(TemperatureSeekBar seekBar);
    }

}
