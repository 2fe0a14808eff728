// Stands in for Spotlight 2.x (com.takusemba:spotlight): the shape of the hole a target cuts in
// the dimmed overlay.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface Shape {
    /** Draws the shape around point (the anchor's centre) with paint. */
    void draw(Canvas canvas, PointF point, Paint paint);
}
