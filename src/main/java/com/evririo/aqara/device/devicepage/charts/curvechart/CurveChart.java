/*
 * Line chart from MPAndroidChart that redraws its layers in its own order and filters which
 * highlight markers appear. onDraw recomputes the axes, draws axis lines and behind-data limit
 * lines, clips data and highlights to the content rect, then draws front limit lines, axis labels,
 * grid lines, values, legend, description and markers, so grid lines sit on top of the data. Fling
 * scrolling is handed to the touch listener when it is a ChartGestureListener.
 */
package com.evririo.aqara.device.devicepage.charts.curvechart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import app.chart.bar2.ChartGestureListener;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class CurveChart extends LineChart {

    public CurveChart(Context context) {
        super(context);
    }

    public CurveChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CurveChart(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Fling scrolling only advances when the touch listener is a ChartGestureListener; with any
     * other listener nothing is computed and super is not called.
     */
    @Override
    public void computeScroll() {
        if (getOnTouchListener() instanceof ChartGestureListener) {
            ((ChartGestureListener) getOnTouchListener()).computeScroll();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Until data is set, not even the grid background is drawn.
        if (mData == null) {
            return;
        }
        // execute all drawing commands
        drawGridBackground(canvas);

        // Auto scaling runs before the axes are computed so the renderers work from the rescaled
        // minimum and maximum.
        if (mAutoScaleMinMaxEnabled)
            autoScale();

        if (this.mAxisLeft.isEnabled()) {
            this.mAxisRendererLeft.computeAxis(this.mAxisLeft.mAxisMinimum, this.mAxisLeft.mAxisMaximum, this.mAxisLeft
                    .isInverted());
        }

        if (this.mAxisRight.isEnabled()) {
            this.mAxisRendererRight.computeAxis(this.mAxisRight.mAxisMinimum, this.mAxisRight.mAxisMaximum, this.mAxisRight
                    .isInverted());
        }

        if (this.mXAxis.isEnabled()) {
            // The x axis is always computed as not inverted.
            this.mXAxisRenderer.computeAxis(this.mXAxis.mAxisMinimum, this.mXAxis.mAxisMaximum, false);
        }

        // Axis lines are drawn before the data so the curves overlap them.
        this.mXAxisRenderer.renderAxisLine(canvas);
        this.mAxisRendererLeft.renderAxisLine(canvas);
        this.mAxisRendererRight.renderAxisLine(canvas);

        if (this.mXAxis.isEnabled() && this.mXAxis.isDrawLimitLinesBehindDataEnabled()) {
            this.mXAxisRenderer.renderLimitLines(canvas);
        }

        if (this.mAxisLeft.isEnabled() && this.mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            this.mAxisRendererLeft.renderLimitLines(canvas);
        }

        if (this.mAxisRight.isEnabled() && this.mAxisRight.isDrawLimitLinesBehindDataEnabled()) {
            this.mAxisRendererRight.renderLimitLines(canvas);
        }

        // Data and highlights are clipped to the content rect so zoomed or scrolled curves don't
        // paint over the axes; the saved count restores the canvas exactly.
        int clipRestoreCount = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());

        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        canvas.restoreToCount(clipRestoreCount);

        // Extras are drawn after the clip is lifted, so they can reach past the content edge.
        mRenderer.drawExtras(canvas);

        // Limit lines not set to sit behind the data are drawn here, over the curves.
        if (this.mXAxis.isEnabled() && !this.mXAxis.isDrawLimitLinesBehindDataEnabled()) {
            this.mXAxisRenderer.renderLimitLines(canvas);
        }

        if (this.mAxisLeft.isEnabled() && !this.mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            this.mAxisRendererLeft.renderLimitLines(canvas);
        }

        if (this.mAxisRight.isEnabled() && !this.mAxisRight.isDrawLimitLinesBehindDataEnabled()) {
            this.mAxisRendererRight.renderLimitLines(canvas);
        }

        this.mXAxisRenderer.renderAxisLabels(canvas);
        this.mAxisRendererLeft.renderAxisLabels(canvas);
        this.mAxisRendererRight.renderAxisLabels(canvas);

        // Grid lines come after data and labels, so they paint on top of both.
        if (mXAxis.isDrawGridLinesEnabled()) {
            mXAxisRenderer.renderGridLines(canvas);
        }

        if (mAxisLeft.isDrawGridLinesEnabled()) {
            mAxisRendererLeft.renderGridLines(canvas);
        }

        if (mAxisRight.isDrawGridLinesEnabled()) {
            mAxisRendererRight.renderGridLines(canvas);
        }

        // Value labels are clipped only when isClipValuesToContentEnabled() is true; otherwise they may draw outside the
        // content area.
        if (isClipValuesToContentEnabled()) {
            int valuesRestoreCount = canvas.save();
            canvas.clipRect(mViewPortHandler.getContentRect());

            mRenderer.drawValues(canvas);

            canvas.restoreToCount(valuesRestoreCount);
        } else {
            mRenderer.drawValues(canvas);
        }

        drawLegend(canvas);

        drawDescription(canvas);
        // Markers go last so they stay above every other layer.
        drawMarkers(canvas);

    }

    /**
     * 越界数据不绘制mark
     */
    @Override
    public void drawMarkers(Canvas c) {

        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight())
            return;

        for (int i = 0; i < mIndicesToHighlight.length; i++) {

            Highlight highlight = mIndicesToHighlight[i];

            IDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
            int entryIndex = set.getEntryIndex(e);
            // Skips entries past the part revealed by the X animation phase; with 100 entries and
            // phase 0.5, index 60 is skipped because 60 > 50.
            if (e == null || entryIndex > set.getEntryCount() * mAnimator.getPhaseX())
                continue;
            // Entries marked with SingleCurveEntity.setFlag(true) never get a marker.
            if (e instanceof SingleCurveEntity && ((SingleCurveEntity) e).isFlag()) {
                continue;
            }

            float[] pos = getMarkerPosition(highlight);

            // A marker up to 16 units below the content bottom is pulled up onto the bottom edge
            // so it passes the bounds check; with bottom 500, y 510 becomes 500, while y 520 stays
            // and is then dropped as out of bounds.
            if (pos[1] - mViewPortHandler.getContentRect().bottom >= 0 && pos[1] - mViewPortHandler.getContentRect().bottom <= 16) {
                pos[1] = mViewPortHandler.getContentRect().bottom;
            }


            if (!mViewPortHandler.isInBounds(pos[0], pos[1]))
                continue;

            // refreshContent must run before draw so the marker lays out with this entry's text.
            mMarker.refreshContent(e,
                    highlight);
            mMarker.draw(c, pos[0], pos[1]);
        }
    }

}
