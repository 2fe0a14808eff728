/*
 * Seek bar that reads a thumb size and a thumb drawable from XML and, once attached, replaces the
 * thumb with a copy scaled to a square of that size. Horizontal padding is then set to a quarter
 * of the size, so an 80 px thumb gets 20 px on each side.
 */
package com.evririo.aqara.common.ui.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.evririo.aqara.R;

import app.device.util2.DrawableScaleUtils;

public class CommonSeekBar extends AppCompatSeekBar {

    public float thumbSize;
    public int thumbResId;

    public CommonSeekBar(Context context) {
        this(context, null);
    }

    public CommonSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes, thumbResId stays 0 and onAttachedToWindow changes nothing.
        if (context == null || attrs == null) return;
        TypedArray seekBarAttrs = context.obtainStyledAttributes(attrs, R.styleable.CommonSeekBar);
        TypedArray appCompatAttrs = context.obtainStyledAttributes(attrs, R.styleable.AppCompatSeekBar);
        // Falls back to the px80 dimension when the size attribute is absent.
        thumbSize = seekBarAttrs.getDimensionPixelSize(R.styleable.CommonSeekBar_seekThumbSize, getResources().getDimensionPixelSize(R.dimen.px80));
        thumbResId = appCompatAttrs.getResourceId(R.styleable.AppCompatSeekBar_android_thumb, 0);
        seekBarAttrs.recycle();
        appCompatAttrs.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so re-attaching rebuilds the thumb from the resource.
        if(getContext() != null  && thumbResId != 0) {
            if (thumbSize > 0) {
                setThumb(DrawableScaleUtils.scaleDrawable(getContext(), thumbResId, (int) thumbSize, (int) thumbSize));
                setPadding((int) thumbSize / 4, 0, (int) thumbSize / 4, 0);
            }
        }
    }
}
