// Stands in for Spotlight 2.x (com.takusemba:spotlight, not served by Maven Central): a guide
// overlay over the activity's window that dims the screen, cuts a hole around each target's anchor
// and shows the target's overlay view; start() adds it, finish() removes it.
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

/**
 * Unlike Spotlight, which shows its targets one at a time and moves between them with next(),
 * previous() or show(index), this stub has no such calls. It cuts every target's hole and adds
 * every overlay together when start() runs. Nothing is animated, so start() and finish() add or
 * remove the view at once and then call the listener.
 */
public final class Spotlight {
    private final ViewGroup container;
    private final SpotlightView view;
    private final OnSpotlightListener listener;

    private Spotlight(ViewGroup container, SpotlightView view, OnSpotlightListener listener) {
        this.container = container;
        this.view = view;
        this.listener = listener;
    }

    /** Shows the overlay over the window. */
    public void start() {
        if (view.getParent() == null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onStarted();
            }
        }
    }

    /** Removes the overlay. */
    public void finish() {
        if (view.getParent() != null) {
            container.removeView(view);
            if (listener != null) {
                listener.onEnded();
            }
        }
    }

    static final class SpotlightView extends FrameLayout {
        private final int color;
        private final List<Target> targets;
        private final Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);

        SpotlightView(Context context, int color, List<Target> targets) {
            super(context);
            this.color = color;
            this.targets = targets;
            setWillNotDraw(false);
            setClickable(true);
            hole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            for (Target target : targets) {
                if (target.overlay != null) {
                    addView(target.overlay);
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(color);
            int[] own = new int[2];
            getLocationInWindow(own);
            for (Target target : targets) {
                if (target.anchor != null) {
                    android.graphics.PointF point = target.anchorPoint();
                    point.offset(-own[0], -own[1]);
                    target.shape.draw(canvas, point, hole);
                }
            }
        }
    }

    public static final class Builder {
        private final Activity activity;
        private List<Target> targets = Arrays.asList();
        private int colorRes;
        private OnSpotlightListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTargets(Target... targets) {
            this.targets = Arrays.asList(targets);
            return this;
        }

        public Builder setBackgroundColorRes(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        /** The fade's length; the overlay shows at once. */
        public Builder setDuration(long duration) {
            return this;
        }

        /** The fade's interpolator; the overlay shows at once. */
        public Builder setAnimation(TimeInterpolator interpolator) {
            return this;
        }

        public Builder setOnSpotlightListener(OnSpotlightListener listener) {
            this.listener = listener;
            return this;
        }

        public Spotlight build() {
            int color = colorRes == 0 ? 0x99000000 : ContextCompat.getColor(activity, colorRes);
            ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
            return new Spotlight(container, new SpotlightView(activity, color, targets), listener);
        }
    }
}
