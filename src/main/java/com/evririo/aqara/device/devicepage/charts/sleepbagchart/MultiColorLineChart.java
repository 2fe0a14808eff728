/*
 * Line chart that swaps in a MultiColorLineRenderer at setup and releases that renderer when the
 * view leaves the window.
 */
package com.evririo.aqara.device.devicepage.charts.sleepbagchart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

import app.core.shared.device.chart.curve.renderer.MultiColorLineRenderer;
import com.github.mikephil.charting.data.LineData;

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
    protected void init() {
        super.init();
        // Replaces the renderer after super.init() builds the default one; the order matters, or the
        // default would overwrite it.
        mRenderer = new MultiColorLineRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public LineData getLineData() {
        // Returns mData directly, the same object that setData stored.
        return mData;
    }

    @Override
    public void onDetachedFromWindow() {
        // release runs before super detaches, and only when the renderer is still the
        // MultiColorLineRenderer set in init.
        if (mRenderer != null && mRenderer instanceof MultiColorLineRenderer) {
            ((MultiColorLineRenderer) mRenderer).release();
        }
        super.onDetachedFromWindow();
    }
}
