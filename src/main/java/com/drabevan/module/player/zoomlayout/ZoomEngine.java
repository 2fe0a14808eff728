package com.drabevan.module.player.zoomlayout;

/**
 * The zoom state of a ZoomLayout: the scale its content is shown at (1 is unzoomed).
 */
public class ZoomEngine {

    private final ZoomLayout layout;
    private float scale = 1f;

    ZoomEngine(ZoomLayout layout) {
        this.layout = layout;
    }

    public float getScale() {
        return scale;
    }

    void setScale(float scale, int durationMs) {
        this.scale = scale;
        layout.applyScale(scale, durationMs);
    }

    /** Back to the unzoomed content. */
    public void reset() {
        setScale(1f, 0);
    }
}
