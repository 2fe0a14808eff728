// Stands in for Spotlight 2.x (com.takusemba:spotlight): what the overlay highlights (an anchor
// view, the shape of its hole) and the view shown over the dimmed screen.
package com.takusemba.spotlight;

import android.graphics.PointF;
import android.view.View;

import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.shape.Shape;

public final class Target {
    final View anchor;
    final Shape shape;
    final View overlay;

    private Target(View anchor, Shape shape, View overlay) {
        this.anchor = anchor;
        this.shape = shape;
        this.overlay = overlay;
    }

    /** The anchor's centre in window coordinates. */
    PointF anchorPoint() {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        return new PointF(location[0] + anchor.getWidth() / 2f, location[1] + anchor.getHeight() / 2f);
    }

    public static final class Builder {
        private View anchor;
        private Shape shape = new Circle(100f);
        private View overlay;

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setOverlay(View overlay) {
            this.overlay = overlay;
            return this;
        }

        public Target build() {
            return new Target(anchor, shape, overlay);
        }
    }
}
