/*
 * Seek bar that shows values in minValue..maxValue by shifting its 0-based progress by minValue.
 * setRange sets the base maximum to the width of the range. getCustomProgress, setCustomProgress
 * and the internal change listener add or remove the offset, so the custom listener sees only
 * range values. Touch down and up/cancel go to the same listener before the base class handles the
 * event.
 */
package com.evririo.aqara.common.ui.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RangeSeekBar extends AppCompatSeekBar {

    /**
     * The default 0..100 matches the base class's default maximum, so the offset is zero until
     * setRange is called.
     */
    public static final int MIN_VALUE = 0, MAX_VALUE = 100;
    public int minValue = MIN_VALUE;
    public int maxValue = MAX_VALUE;

    public RangeSeekBar(@NonNull Context context) {
        super(context);
        // seekBarListener is a field initializer, which runs before this constructor body, so it
        // is already set here. A later call to setOnSeekBarChangeListener would replace it and end
        // the custom callbacks.
        setOnSeekBarChangeListener(seekBarListener);
    }

    public RangeSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(seekBarListener);
    }

    public interface CustomChangeListener {
        void onProgressChanged4(RangeSeekBar seekBar, int progress, boolean fromUser);

        void onStartTracking(RangeSeekBar seekBar);

        void onStopTracking(RangeSeekBar seekBar);

        void onTouchDown();

        void onTouchUp();
    }

    public CustomChangeListener customListener;

    public void setCustomSeekBarChangeListener(CustomChangeListener listener) {
        customListener = listener;
    }

    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // Example: setRange(16, 30) gives a max of 14, so raw progress 4 reads as 20. The base
        // class clamps the current progress if it exceeds the new max.
        this.setMax(this.maxValue - this.minValue);
    }

    public int getCustomProgress() {
        return addOffset(getProgress());
    }

    public void setCustomProgress(int value) {
        // A value below minValue gives a negative raw progress, which the base class clamps to 0.
        this.setProgress(removeOffset(value));
    }

    private int addOffset(int value) {
        return minValue + value;
    }

    private int removeOffset(int value) {
        return value - minValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (customListener != null) {
                    customListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is treated like up, so a touch taken over by a parent still ends with
            // onTouchUp.
            case MotionEvent.ACTION_CANCEL:
                if (customListener != null) {
                    customListener.onTouchUp();
                }
                break;
            default:
                break;

        }
        return super.onTouchEvent(event);
    }

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (customListener != null) {
                // Progress reaches the custom listener already shifted into the range.
                customListener.onProgressChanged4(RangeSeekBar.this, addOffset(progress), fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (customListener != null) {
                customListener.onStartTracking(RangeSeekBar.this);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (customListener != null) {
                customListener.onStopTracking(RangeSeekBar.this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };
}
