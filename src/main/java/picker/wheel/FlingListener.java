/*
 * Gesture listener that turns a fling into a wheel scroll. It passes only the vertical velocity to
 * startFling and returns true to mark the fling as consumed.
 */
package picker.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.drabevan.module.camera.ui.dialog.wheel.WheelView;

/**
 * Fling listener
 */
public final class FlingListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelView wheelView;

    public FlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.startFling(velocityY);
        return true;
    }
}
