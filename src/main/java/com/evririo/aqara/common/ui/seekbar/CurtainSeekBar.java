/*
 * Seek bar that can run mirrored and pads its track by half the thumb width. With reverse set,
 * setProgress and getRealProgress translate between the caller's value and the raw value the base
 * class stores, while getProgress still returns the raw value. The thumb width is captured in
 * onMeasure, and padding computed by updatePaddingFor is applied only once that width is known.
 */
package com.evririo.aqara.common.ui.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.evririo.aqara.R;

public class CurtainSeekBar extends AppCompatSeekBar {

    public float thumbWidth;

    public volatile boolean reverse = false;

    public boolean touchEnabled = true;

    public boolean trackEnabled = true;

    public int paddingStart;
    public int paddingEnd;

    /**
     * Added on the chosen side by updatePaddingFor; zero unless assigned.
     */
    public int extraOffset = 0;

    public int thumbResId;

    public CurtainSeekBar(Context context) {
        this(context, null);
    }

    public CurtainSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurtainSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The attribute arrays are obtained and recycled without reading any values.
        if (context == null || attrs == null) return;
        TypedArray seekBarAttrs = context.obtainStyledAttributes(attrs, R.styleable.CommonSeekBar);
        TypedArray appCompatAttrs = context.obtainStyledAttributes(attrs, R.styleable.AppCompatSeekBar);
        seekBarAttrs.recycle();
        appCompatAttrs.recycle();
    }


    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public boolean isReverse() {
        return reverse;
    }

    /**
     * 根据滑块宽度更新左右内边距
     *
     * @param isCenterDrawable 为true时左右两端都加上额外偏移
     * @param scaleToLeft      不居中时，为true只在左端加上额外偏移，否则只在右端加上
     */
    public void updatePaddingFor(boolean isCenterDrawable, boolean scaleToLeft) {
        // Example: a 60 px thumb with extraOffset 10 gives 40 px on both sides when centred, or 40
        // on the offset side and 30 on the other.
        if (isCenterDrawable) {
            this.paddingStart = (int) (thumbWidth / 2 + extraOffset);
            this.paddingEnd = (int) (thumbWidth / 2 + extraOffset);
        } else if (scaleToLeft) {
            // 缩放到左边
            this.paddingStart = (int) (thumbWidth / 2 + extraOffset);
            this.paddingEnd = (int) (thumbWidth / 2);
        } else {
            // 缩放到右边
            this.paddingStart = (int) (thumbWidth / 2);
            this.paddingEnd = (int) (thumbWidth / 2 + extraOffset);
        }
        applyPadding();
    }

    private void applyPadding() {
        // Skipped before the first measure, while thumbWidth is still 0; onAttachedToWindow tries
        // again.
        if (getContext() == null || thumbWidth <= 0) return;
        setPadding(paddingStart, getPaddingTop(), paddingEnd, getPaddingBottom());
    }

    @Override
    public synchronized int getProgress() {
        return super.getProgress();
    }

    /**
     * Mirrored read: with max 100 and raw progress 70, a reversed bar reports 30.
     */
    public int getRealProgress() {
        if (!reverse) {
            return super.getProgress();
        } else {
            return getMax() - super.getProgress();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyPadding();
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taken from the thumb drawable's bounds after each measure; later padding uses this
        // width.
        thumbWidth = getThumb().getBounds().width();
    }

    @Override
    public synchronized void setProgress(int progress) {
        // A reversed bar stores max - progress, so setProgress(30) with max 100 stores 70 and
        // getRealProgress returns 30.
        if (!reverse) {
            super.setProgress(progress);
        } else {
            super.setProgress(getMax() - progress);
        }
        // Requests a layout so onMeasure runs again and refreshes thumbWidth.
        requestLayout();
    }
}
