/*
 * Bar chart that swaps its default renderers for stacked-bar, stacked Y-axis, time-zone X-axis and
 * space-bar renderers, and installs a RangeHighlighter. Scroll handling is forwarded to the
 * stacked renderer.
 */
package com.evririo.aqara.device.devicepage.barchart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

import app.chart.render2.RangeHighlighter;
import app.core.common.device.chart.render.SpaceBarChartRenderer;
import app.chart.render2.StackedBarRenderer;
import app.chart.render2.StackedBarYAxisRenderer;
import app.chart.render2.TimeZoneAxisRenderer;

public class StackedBarWithSpaceChart extends BarChart {

    public StackedBarWithSpaceChart(Context context) {
        super(context);
    }

    @Override
    public void computeScroll() {
        // The renderer receives scroll updates only when it is a StackedBarRenderer; otherwise
        // nothing happens and the superclass computeScroll is not called.
        if (n_3 instanceof StackedBarRenderer) {
            StackedBarRenderer barRenderer = (StackedBarRenderer) n_3;
            barRenderer.computeScroll();
        }
    }

    @Override
    public void k() {
        // Runs the superclass step first so the inherited fields used as arguments below are set
        // before the replacements are built from them.
        super.k();
        n_3 = new StackedBarRenderer(this, t.p(), 3);
        m7 = new StackedBarYAxisRenderer(t, k7, o7, this);
        q7 = new TimeZoneAxisRenderer(t, i, o7);
        r = new SpaceBarChartRenderer(this, u, t);
        setHighlighter(new RangeHighlighter(this));
    }

    public StackedBarWithSpaceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackedBarWithSpaceChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
