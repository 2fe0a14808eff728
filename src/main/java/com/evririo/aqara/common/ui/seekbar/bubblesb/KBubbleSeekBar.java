package com.evririo.aqara.common.ui.seekbar.bubblesb;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The seek bar of a light-sequence row (brightness, colour temperature or colour). Its range is the
 * one given in the layout (android:min/android:max). Used as a colour bar, the bar's position is a
 * hue: getCurrentColor gives the colour at the thumb and setProcessColor moves the thumb to a colour.
 * Listeners see the progress as an int and as a float, and whether a change came from the user.
 */
public class KBubbleSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public OnProgressChangedListener onProgressChangedListener;

    public KBubbleSeekBar(Context context) {
        this(context, null);
    }

    public KBubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public KBubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnSeekBarChangeListener(this);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.onProgressChangedListener = listener;
    }

    /**
     * The colour at the thumb: the hue of the bar's position, full saturation and value.
     */
    public int getCurrentColor() {
        return Color.HSVToColor(new float[]{360f * fractionOf(getProgress()), 1f, 1f});
    }

    /**
     * Moves the thumb to the position of the colour's hue.
     */
    public void setProcessColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        setProgress(getMin() + Math.round(hsv[0] / 360f * (getMax() - getMin())));
    }

    private float fractionOf(int progress) {
        int range = getMax() - getMin();
        return range <= 0 ? 0f : (progress - getMin()) / (float) range;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(this, progress, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onStartTrackingTouch(this, getProgress(), getProgress());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onStopTrackingTouch(this, getProgress(), getProgress(), true);
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void onStartTrackingTouch(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void onStopTrackingTouch(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
