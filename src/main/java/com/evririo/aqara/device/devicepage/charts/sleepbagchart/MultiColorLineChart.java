package com.evririo.aqara.device.devicepage.charts.sleepbagchart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

import app.core.shared.device.chart.curve.renderer.MultiColorLineRenderer;
import n.k.b.a.e.n_2;

/**
 * Line chart that swaps in MultiColorLineRenderer and releases it when the view is detached.
 */
public class MultiColorLineChart extends LineChart {


    public MultiColorLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public MultiColorLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MultiColorLineChart(Context context) {
        super(context);
    }

    @Override
    public void k() {
        super.k();
        // Replaces the renderer after super.k() builds the default one; the order matters, or the
        // default would overwrite it.
        r = new MultiColorLineRenderer(this, u, t);
    }

    @Override
    public n_2 getLineData() {
        return b_3;
    }

    @Override
    public void onDetachedFromWindow() {
        // Frees the renderer's resources before the superclass detach.
        if (r != null && r instanceof MultiColorLineRenderer) {
            ((MultiColorLineRenderer) r).release();
        }
        super.onDetachedFromWindow();
    }
}
