/*
 * Customizes an MPAndroidChart BarChart. During init it swaps the chart's touch listener, left
 * axis renderer, x-axis renderer, data renderer and highlighter for app-specific classes.
 * computeScroll hands each scroll step to the touch listener's refresh when that listener is a
 * StackedBarRenderer.
 */
package com.drabevan.module.chart.barchart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

import app.chart.render.BarChartLegendRenderer;
import app.common.ui.chart.render.StackedBarHighlighter;
import app.common.ui.chart.render.StackedBarRenderer;
import app.common.ui.chart.render.ValueRenderer;
import app.common.ui.chart.render.XAxisRenderer;

public class StackedBarWithSpaceChart extends BarChart {
    public StackedBarWithSpaceChart(Context context) {
        super(context);
    }

    public StackedBarWithSpaceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackedBarWithSpaceChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void computeScroll() {
        // The base computeScroll is not called, so each scroll step runs only through
        // StackedBarRenderer.refresh, and nothing runs when another listener is installed.
        if (this.mChartTouchListener instanceof StackedBarRenderer) {
            ((StackedBarRenderer) this.mChartTouchListener).refresh();
        }
    }

    @Override
    public void init() {
        // super.init must run first because it creates the axes, transformer and animator that the
        // replacements below are built from.
        super.init();
        this.mChartTouchListener = new StackedBarRenderer(this, this.mViewPortHandler.getMatrixTouch(), 3f);
        this.mAxisRendererLeft = new BarChartLegendRenderer(this.mViewPortHandler, this.mAxisLeft,  this.mLeftAxisTransformer, this);
        mXAxisRenderer = new XAxisRenderer(this.mViewPortHandler, mXAxis,  this.mLeftAxisTransformer);
        this.mRenderer = new ValueRenderer(this, this.mAnimator, this.mViewPortHandler);
        setHighlighter(new StackedBarHighlighter(this));
    }
}
