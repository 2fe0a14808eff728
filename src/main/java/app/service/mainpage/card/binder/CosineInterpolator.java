/*
 * Maps input 0, 0.5 and 1 to 0, 1 and 0 through (cos(π(2t+1)) + 1) / 2, which gives a smooth rise
 * and fall.
 */
package app.service.mainpage.card.binder;

import android.view.animation.Interpolator;

/**
 * 余弦插值器
 */
public class CosineInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (Math.cos(Math.PI * (2 * input + 1)) / 2) + 0.5f;
    }
}
