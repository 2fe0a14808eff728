/*
 * Draws a spinning ring for a firmware update in progress: two arcs share one circle, and a
 * looping 0-to-360 animator grows one arc clockwise from the top while the other shrinks, then
 * swaps their roles each cycle. The animator's update listener writes the four angle fields and
 * asks for a redraw, and onDraw only reads them. The animator is built once in initView and runs
 * while the view is attached to a window; startAnimation and stopAnimation give manual control.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evririo.aqara.R;

public class FirmwareUpDatingWidget extends View {
    public Paint primaryPaint;
    public Paint trackPaint;
    public Context context;
    public ValueAnimator animator;
    public float primaryStartAngle;
    public float primarySweep;
    public float trackStartAngle;
    public float trackSweep;

    public float measuredWidth;
    public float measuredHeight;

    public float arcLeft;
    public float arcTop;
    public float arcRight;
    public float arcBottom;

    /**
     * reversed picks which paint owns the growing arc. directionFlipped keeps the flip near the
     * end of a cycle from repeating while the value stays at 359.
     */
    public boolean reversed = false;
    /**
     * This is read only when setupAnimator builds the animator, so changing it afterwards does not
     * affect the animation.
     */
    public int animationDuration = 1500;
    public boolean directionFlipped;

    public FirmwareUpDatingWidget(Context context) {
        super(context);
        initView(context, null);
    }

    public FirmwareUpDatingWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {

        this.context = context;
        measuredWidth = context.getResources().getDimension(R.dimen.px100);
        measuredHeight = context.getResources().getDimension(R.dimen.px100);

        // init primary Paint
        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPaint.setColor(ContextCompat.getColor(context, R.color.color_primary));
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.px4));

        // init track Paint
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.white));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.px4));

        // 270 degrees is the top of the circle, since Android measures arc angles clockwise from 3
        // o'clock. Before the first update the track fills the ring and the primary arc is empty.
        primaryStartAngle = 270;
        primarySweep = 0;

        trackStartAngle = 270;
        trackSweep = 360;

        setupAnimator();
    }

    private void setupAnimator() {
        animator = ValueAnimator.ofInt(0, 360).setDuration(animationDuration);
        animator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            int remain = 360 - animatedValue;
            // At 360 the value folds back to 0 and the direction toggles, so this frame draws one
            // arc full and the other empty.
            if (remain == 0) {
                animatedValue = 0;
                reversed = !reversed;
            } else if (remain == 1) {
                animatedValue = 1;

                //初始时,手动反转了依次就不要在反转了
                if (directionFlipped) {
                    return;
                }
                reversed = !reversed;
                directionFlipped = true;
            } else if (remain > 1) {
                //初始时,手动反转了依次,进度大于1表示重置了,那么之后可以在反转了
                directionFlipped = false;
            }

            // Example with value 90: when not reversed, the primary arc runs 90 degrees from 270
            // (top to 3 o'clock) and the track covers the other 270 degrees from 360. When
            // reversed, the two paints trade those arcs.
            if (!reversed) {
                primaryStartAngle = 270;
                primarySweep = animatedValue;

                trackStartAngle = animatedValue + 270;
                trackSweep = (360 - animatedValue);
            } else {
                trackStartAngle = 270;
                trackSweep = animatedValue;

                primaryStartAngle = 270 + animatedValue;
                primarySweep = (360 - animatedValue);
            }

            postInvalidate();
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // It repeats forever, so the ring keeps spinning until cancel is called.
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void startAnimation() {
        animator.start();
    }

    public void stopAnimation() {
        animator.cancel();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.translate(getWidth() / 2, getHeight() / 2);

        // The box is inset on every side by px4, the stroke width, because a stroke straddles its
        // path and would otherwise be clipped at the view edge.
        arcLeft = -getWidth() / 2 + context.getResources().getDimension(R.dimen.px4);
        arcTop = -getHeight() / 2 + context.getResources().getDimension(R.dimen.px4);
        arcRight = getWidth() / 2 - context.getResources().getDimension(R.dimen.px4);
        arcBottom = getHeight() / 2 - context.getResources().getDimension(R.dimen.px4);

        canvas.drawArc(arcLeft, arcTop, arcRight, arcBottom, trackStartAngle, trackSweep, false, trackPaint);
        canvas.drawArc(arcLeft, arcTop, arcRight, arcBottom, primaryStartAngle, primarySweep, false, primaryPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureSize(widthMeasureSpec, (int) measuredWidth);
        int heightSize = measureSize(heightMeasureSpec, (int) measuredHeight);
        setMeasuredDimension(widthSize, heightSize);
    }

    public int measureSize(int measureSpec, int defaultSize) {
        int result = defaultSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // Only an EXACTLY spec is honored. AT_MOST and UNSPECIFIED both fall back to the px100
        // default set in initView.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        }
        return result;
    }
}
