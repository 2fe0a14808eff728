/*
 * Turns a fling gesture into a wheel scroll, passing only the vertical velocity to the wheel's
 * fling.
 */
package ui.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evririo.aqara.common.ui.dialog.wheel.WheelView;

/**
 * 快速滚动的实现
 */
public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.fling(velocityY);
        // Returning true marks the fling as consumed, so no other handling follows.
        return true;
    }

}
