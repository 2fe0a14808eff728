/*
 * Draws a rounded-rectangle outline whose stroke is shaded by a sweep gradient, and rotates that
 * gradient around the view's centre so a shaded band appears to travel along the border. A
 * ValueAnimator runs from 0 to 360 linearly and repeats without end; each frame stores the angle
 * and invalidates, and onDraw rotates the gradient's local matrix by that angle. The gradient is
 * rebuilt on each size change, so nothing is drawn before the first layout.
 */
package com.evririo.aqara.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The running border of a scene card while the scene executes: a coloured ribbon that goes round
 * the card's rounded outline, once per duration, until stopAnimation.
 */
public class ColoredRibbonView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private SweepGradient gradient;
    private float angle;

    public ColoredRibbonView(Context context) {
        this(context, null);
    }

    public ColoredRibbonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp in pixels; at density 2.0 it is 6 px wide.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        animator.setInterpolator(new LinearInterpolator());
        // A linear interpolator with endless repeats keeps the speed constant, with no easing at
        // the wrap from 360 back to 0.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            angle = (Float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /**
     * The length of one full turn, in milliseconds.
     */
    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void startAnimation() {
        // The guard keeps a second call from restarting the ribbon at angle 0 while it already
        // runs.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopAnimation() {
        animator.cancel();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is centred on the view; its stops at 0, 0.25 and 0.5 of the turn fade from
        // transparent to the colour and back, and past 0.5 the last stop's transparency holds, so
        // only half the outline is shaded, strongest a quarter turn in.
        gradient = new SweepGradient(w / 2f, h / 2f,
                new int[]{Color.TRANSPARENT, Color.parseColor("#FF2F80ED"), Color.TRANSPARENT},
                new float[]{0f, 0.25f, 0.5f});
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the update listener from invalidating a view that is no longer in
        // a window.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient == null) {
            return;
        }
        // The rect is inset by half the stroke so the stroke, centred on the rect's edge, stays
        // inside the view; a 6 px stroke on a 200x100 view gives the rect (3, 3, 197, 97).
        float half = paint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // Only the shader is rotated, not the canvas, so the band moves while the outline stays
        // put.
        matrix.setRotate(angle, getWidth() / 2f, getHeight() / 2f);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        // Corner radius of 8 dp, 16 px at density 2.0.
        float radius = 8 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
