/*
 * Touch listener that plays the AnimUtils fade feedback on its target view when a finger lifts; it
 * returns false, so the view still handles the touch itself.
 */
package n.v.c.m.f3.animutils;

import android.view.MotionEvent;
import android.view.View;

public final class AnimUtilsFeedbackTouchListener implements View.OnTouchListener {
    public final View targetView;

    public AnimUtilsFeedbackTouchListener(View view) {
        this.targetView = view;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            AnimUtils.Companion.startFeedbackAnim(this.targetView);
        }
        return false;
    }
}
