/*
 * A touch listener that calls performClick on the stored target view for every touch event,
 * whatever its action. It returns false so the touched view still handles the event itself.
 */
package com.evririo.aqara.device.lock.camera;

import android.view.MotionEvent;
import android.view.View;

import org.jetbrains.annotations.Nullable;

public final class PerformClickTouchListener implements View.OnTouchListener {
    public final View targetView;


    @Override
    public final boolean onTouch(@Nullable View v, @Nullable MotionEvent event) {
        this.targetView.performClick();
        return false;
    }


    public PerformClickTouchListener(View targetView) {
        this.targetView = targetView;
    }
}
