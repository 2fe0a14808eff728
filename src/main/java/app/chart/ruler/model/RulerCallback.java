package app.chart.ruler.model;

/**
 * What the camera's time ruler (com.drabevan.module.camera.widget.ruler.RulerView) reports: a
 * tap that moved it to a time, scrolling (forward or back), the time it came to rest on, and
 * the finger going down and up.
 */
public interface RulerCallback {

    /** A tap moved the ruler to this time (seconds); nothing by default. */
    default void onTimeChanged(long timeSecond) {
    }

    void onScrollChanged(boolean forward, long timeSecond);

    void onTimeSelected(long timeSecond);

    void onDragStart();

    void onDragEnd();
}
