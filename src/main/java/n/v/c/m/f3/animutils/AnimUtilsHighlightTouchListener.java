/*
 * Touch listener that swaps an ImageView between two icons while it is pressed, loading the
 * highlight icon on press and the default icon on release.
 */
package n.v.c.m.f3.animutils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.device.util2.ImageLoadUtils;

public final class AnimUtilsHighlightTouchListener implements View.OnTouchListener {
    public final ImageView targetView;
    public final String highlightIcon;
    public final String defaultIcon;

    public AnimUtilsHighlightTouchListener(ImageView imageView, String highlightIcon, String defaultIcon) {
        this.targetView = imageView;
        this.highlightIcon = highlightIcon;
        this.defaultIcon = defaultIcon;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ImageLoadUtils.loadImage(this.targetView, this.highlightIcon);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ImageLoadUtils.loadImage(this.targetView, this.defaultIcon);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
