package app.core.chart.widget;

/**
 * A chart touch listener that keeps a fling going: the chart calls computeScroll on every frame
 * (View.computeScroll) so the listener can move the viewport on.
 */
public interface ChartScrollTouchListener {

    void computeScroll();
}
