// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.ChartAnimator (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/** Holds the x/y drawing phases (0..1) that the renderers multiply into values while animating. */
public class ChartAnimator {

    private ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public ChartAnimator() {
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    /**
     * No interpolator is set, so the platform's default accelerate-decelerate curve runs, while
     * the library's one-argument animateX, animateY and animateXY use linear easing.
     */
    private ObjectAnimator xAnimator(int duration) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "phaseX", 0f, 1f);
        animatorX.setDuration(duration);
        return animatorX;
    }

    private ObjectAnimator yAnimator(int duration) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        animatorY.setDuration(duration);
        return animatorY;
    }

    public void animateX(int durationMillis) {
        ObjectAnimator animatorX = xAnimator(durationMillis);
        if (mListener != null)
            animatorX.addUpdateListener(mListener);
        animatorX.start();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        ObjectAnimator xAnimator = xAnimator(durationMillisX);
        ObjectAnimator yAnimator = yAnimator(durationMillisY);
        if (mListener != null) {
            if (durationMillisX > durationMillisY)
                xAnimator.addUpdateListener(mListener);
            else
                yAnimator.addUpdateListener(mListener);
        }
        xAnimator.start();
        yAnimator.start();
    }

    public void animateY(int durationMillis) {
        ObjectAnimator animatorY = yAnimator(durationMillis);
        if (mListener != null)
            animatorY.addUpdateListener(mListener);
        animatorY.start();
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = Math.max(0f, Math.min(1f, phase));
    }
}
