/*
 * Wraps a TemperatureSeekBar and a tips TextView, both inflated from a layout, and registers
 * itself as the seek bar's value listener. On every value change it moves the text vertically to
 * follow the thumb, shows the value with a suffix string and forwards the event to an outer
 * listener. The vertical position is (height - thumbOffset) * (1 - progress / max), so full
 * progress puts the text at the top. A one-shot layout listener places the text once the height is
 * known.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.seek;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;

/**
 * 带刻度提示的 温度 seekbar
 *
 */
public class TemperatureSeekBarWrapper extends RelativeLayout implements TemperatureSeekBar.OnSeekBarValueChangeListener {

    public TemperatureSeekBar seekBar;
    public TextView tipsText;
    public float thumbOffset;
    public TemperatureSeekBar.OnSeekBarValueChangeListener valueListener;

    public TemperatureSeekBarWrapper(@NonNull Context context) {
        this(context, null);
    }

    public TemperatureSeekBarWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureSeekBarWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setPadding(0, 0, 0, 0);
        // Lets the tips text draw outside this layout's bounds when it is positioned near the
        // edges.
        setClipChildren(false);
        View view = RelativeLayout.inflate(context, R.layout.temperature_seekbar_wrapper_layout, this);
        this.seekBar = view.findViewById(R.id.seek_bar);
        this.tipsText = view.findViewById(R.id.tips_text);
        seekBar.setOnSeekBarValueChangeListener(this);

        // Reserves 1.5 thumb widths of height, which keeps the text's top inside the travel range
        // at zero progress.
        this.thumbOffset = seekBar.getThumb().getIntrinsicWidth() * 1.5f;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: height 600, offset 60 and progress 25000 of 100000 give 540 * 0.75 =
                // 405.
                float y = (getHeight() - getThumbOffset(TemperatureSeekBarWrapper.this))
                        * (1 - (getSeekBar(TemperatureSeekBarWrapper.this).getProgress()
                        / (float) getSeekBar(TemperatureSeekBarWrapper.this).getMax()));
                getTipsText(TemperatureSeekBarWrapper.this).setY(y);
            }
        });
    }

    /**
     * Static accessors used by the anonymous layout listener above.
     */
    public static float getThumbOffset(TemperatureSeekBarWrapper seekBarWrapper) {
        return seekBarWrapper.thumbOffset;
    }

    public static TemperatureSeekBar getSeekBar(TemperatureSeekBarWrapper seekBarWrapper) {
        return seekBarWrapper.seekBar;
    }

    public static TextView getTipsText(TemperatureSeekBarWrapper seekBarWrapper) {
        return seekBarWrapper.tipsText;
    }

    public int getCurrentValue() {
        return seekBar.getCurrentValue();
    }

    public int getMaxValue() {
        return seekBar.getMaxValue();
    }

    public int getMinValue() {
        return seekBar.getMinValue();
    }

    public void setCurrentValue(int v) {
        seekBar.setCurrentValue(v);
    }

    public void setOnSeekBarValueChangeListener(TemperatureSeekBar.OnSeekBarValueChangeListener valueListener) {
        this.valueListener = valueListener;
    }

    @SuppressLint("SetTextI18n")
    public void setRange(int minV, int maxV) {
        seekBar.setRange(minV, maxV);
        // Before any value change the text shows the new minimum.
        tipsText.setText(minV + getContext().getString(R.string.temperature_suffix));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onValueChanged(TemperatureSeekBar seekBar, float fraction, int value, boolean fromUser) {
        // Reads the wrapped bar's progress rather than the callback argument; both refer to the
        // same bar here.
        float y = (getHeight() - thumbOffset) * (1 - (this.seekBar.getProgress() / (float) this.seekBar.getMax()));
        tipsText.setY(y);
        tipsText.setText(value + getContext().getString(R.string.temperature_suffix));

        if (valueListener != null) {
            valueListener.onValueChanged(seekBar, fraction, value, fromUser);
        }
    }

    @Override
    public void onStartTracking(TemperatureSeekBar seekBar) {
        if (valueListener != null) {
            valueListener.onStartTracking(seekBar);
        }
    }

    @Override
    public void onStopTracking(TemperatureSeekBar seekBar) {
        // The snap below runs only when an outer listener is set.
        if (valueListener != null) {
            valueListener.onStopTracking(seekBar);
            // Snaps the thumb to the exact spot of the rounded value: progress 24000 gives 20,
            // then 23077. The change is posted, so a later onValueChanged arrives with fromUser =
            // false.
            seekBar.setCurrentValue(seekBar.getCurrentValue());
        }
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // The inner bar is tagged with this wrapper's id, not with the tag passed in.
        seekBar.setTag(getId());
    }
}
