/*
 * A range seek bar whose progress bar is drawn as a rounded track, with a fill growing from the
 * left edge to the left seek bar's progress. Pressing down jumps the progress to the touch point.
 * Drawing happens in onDrawProgressBar after the base class has drawn. Touch handling lets the
 * base class run first and then applies the jump.
 */
package com.evririo.aqara.device.devicewidgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.Arrays;

public class NoThumbRangeSeekBar extends RangeSeekBar {

    public OnRangeChangedListener rangeListener;

    public float progressRadius;//进度条圆角
    public RectF progressRect = new RectF();
    public RectF progressBounds = new RectF();//进度条背景区域
    public Path clipPath = new Path();
    public float[] cornerRadii = new float[8];

    public NoThumbRangeSeekBar(Context context) {
        super(context);
    }

    public NoThumbRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDrawProgressBar(Canvas canvas, Paint paint) {
        super.onDrawProgressBar(canvas, paint);
        //绘制进度条
        if (progressRadius <= 0) {
            progressRadius = getProgressRadius();
            Arrays.fill(cornerRadii, progressRadius);
        }
        progressBounds.set(getProgressLeft(), getProgressTop(), getProgressRight(), getProgressBottom());
        paint.setColor(getProgressDefaultColor());
        canvas.drawRoundRect(progressBounds, progressRadius, progressRadius, paint);
        clipPath.reset();
        clipPath.addRoundRect(progressBounds, cornerRadii, Path.Direction.CCW);
        // The clip rounds the square ends of the fill drawn next so they follow the track's shape.
        canvas.clipPath(clipPath);
        //draw progress
        float left = getLeftSeekBar().getProgress();
        float right = getMinProgress();
        float max = getMaxProgress();
        float numberLeft = getProgressLeft();
        float progressWidth = getProgressWidth();
        // The fill fraction is the left progress's distance from the minimum over the full range.
        // Example: min 0, max 100 and progress 25 give 0.25, so a 400 px track fills 100 px from
        // its left.
        float s = Math.abs(left - right) / (max - right);
        progressRect.top = getProgressTop();
        progressRect.left = numberLeft;
        progressRect.right = numberLeft + progressWidth * s;
        progressRect.bottom = getProgressBottom();
        paint.setColor(getProgressColor());
        canvas.drawRect(progressRect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Touch X is mapped to a fraction of the track, clamped to 0..1, then to a progress
            // value. Example: min 10, max 30 and fraction 0.5 give progress 20.
            final float mTouchProgressSpec = calculateCurrentSeekBarPercent(getEventX(event));
            float percent;
            if (mTouchProgressSpec < 0) {
                percent = 0f;
            } else if (mTouchProgressSpec > 1) {
                percent = 1f;
            } else {
                percent = mTouchProgressSpec;
            }
            //滑动进度点击赋值
            float progress = getMinProgress() + (getMaxProgress() - getMinProgress()) * percent;
            setProgress(progress);
        }

        return result;
    }


    @Override
    public void setOnRangeChangedListener(OnRangeChangedListener l) {
        super.setOnRangeChangedListener(l);
        // The listener is also stored in rangeListener, so this class keeps its own reference to
        // it.
        rangeListener = l;
    }
}
