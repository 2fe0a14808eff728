/*
 * Builds two shared, endlessly repeating ValueAnimators in a static initializer. Neither is
 * started here, so they run only once a caller starts them.
 */
package app.service.mainpage.card.binder;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * 无限循环的共享动画
 */
public class PulseAnimators {

    public static ValueAnimator pulseAnimator;
    public static ValueAnimator loadingAnimator;

    static {
        // The cosine fraction already goes 0→1→0, and the keyframes map it 0→1→0 again. The value
        // therefore peaks at 500 ms and 1500 ms and is 0 at 1000 ms, giving two pulses per cycle.
        pulseAnimator = ValueAnimator.ofFloat(0, 1f, 0).setDuration(2000);
        pulseAnimator.setInterpolator(new CosineInterpolator());
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The decelerate curve spans the whole cycle, not each half. The value reaches 100 near
        // 1170 ms, where 1-(1-t)² = 0.5, then takes about 2830 ms to fall back to 0.
        loadingAnimator = ValueAnimator.ofInt(0, 100, 0).setDuration(4000);
        loadingAnimator.setInterpolator(new DecelerateInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }
}
