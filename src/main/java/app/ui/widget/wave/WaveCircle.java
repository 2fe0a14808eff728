package app.ui.widget.wave;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * One ring of RotateWaveImageView's ripple: drawn around (x, y) at baseRadius + extraRadius
 * with its own paint, whose alpha the view fades.
 */
public class WaveCircle {
    public float x;
    public float y;
    public int baseRadius;
    public int extraRadius;
    public Paint paint;

    /**
     * @param x         centre x
     * @param y         centre y
     * @param maxRadius the widest a ring grows beyond its base radius
     * @param waveStep  the ring's stroke width
     */
    public WaveCircle(int x, int y, int maxRadius, int waveStep) {
        this.x = x;
        this.y = y;
        // rings start at the edge of the round image (centre minus the ripple band) and grow outwards
        this.baseRadius = x - maxRadius;
        this.extraRadius = 0;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(waveStep);
        this.paint.setColor(Color.WHITE);
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }
}
