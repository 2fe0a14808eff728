/*
 * Adds a two-ring dot at each highlighted point to MPAndroidChart's line renderer. The setters
 * store colours and radii that drawHighlighted reads on every draw. One fill paint is recoloured
 * for the outer circle and then for the inner circle.
 */
package com.app.core.device.chart.curve.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Line renderer of the curve chart: the selected point is marked with a dot in the curve's
 * colour (radius highlightRadius) with a smaller inner dot (highlightInnerRadius), drawn over the
 * highlight lines.
 */
public class CurveLineRenderer extends LineChartRenderer {

    public Paint highlightDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int highlightColor;
    public int highlightInnerColor;
    /**
     * Radii left unset stay 0, which draws no visible dot.
     */
    public float highlightRadius;
    public float highlightInnerRadius;

    public CurveLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        highlightDotPaint.setStyle(Paint.Style.FILL);
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setHighlightInnerColor(int highlightInnerColor) {
        this.highlightInnerColor = highlightInnerColor;
    }

    public void setHighlightRadius(float highlightRadius) {
        this.highlightRadius = highlightRadius;
    }

    public void setHighlightInnerRadius(float highlightInnerRadius) {
        this.highlightInnerRadius = highlightInnerRadius;
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // The base highlight lines are drawn first so the dots land on top of them.
        super.drawHighlighted(c, indices);
        for (Highlight high : indices) {
            float x = high.getDrawX();
            float y = high.getDrawY();
            // Points outside the view port's content area are skipped, so a highlight scrolled off
            // screen draws no dot over the axes.
            if (!mViewPortHandler.isInBoundsX(x) || !mViewPortHandler.isInBoundsY(y)) {
                continue;
            }
            highlightDotPaint.setColor(highlightColor);
            c.drawCircle(x, y, highlightRadius, highlightDotPaint);
            // The inner circle is drawn second, so with a radius at or above highlightRadius it
            // covers the outer one completely.
            highlightDotPaint.setColor(highlightInnerColor);
            c.drawCircle(x, y, highlightInnerRadius, highlightDotPaint);
        }
    }
}
