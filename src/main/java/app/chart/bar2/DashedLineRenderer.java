/*
 * Draws line data sets for a line chart, with dashing chosen per segment and highlight lines
 * pinned to a fixed band of the left axis. drawLinear draws a data set in one of two ways. A set
 * with more than one color is drawn segment by segment, and each segment takes its color and, from
 * the LogEntity held as its entry's data, a solid or dashed stroke. A single-color set becomes one
 * Path. drawHighlighted finds the entry for each highlight and passes a pixel position to
 * drawHighlightLines, whose vertical line spans left-axis values 0 to 1.
 */
package app.chart.bar2;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.evririo.aqara.device.lock.bean.LogEntity;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import app.device.chart.ChartConstants;

public class DashedLineRenderer extends LineChartRenderer {

    /**
     * Reused by drawHighlightLines for both the vertical and the horizontal line, and reset before
     * each one.
     */
    public Path highlightPath = new Path();
    /**
     * Reused for the single-color polyline and reset on every drawLinear call that reaches it.
     */
    public Path linePath = new Path();
    /**
     * Scratch array of value pairs that pointValuesToPixel converts to pixels in place. It starts
     * with four floats and is replaced by a larger array when a branch of drawLinear needs more
     * room.
     */
    public float[] pointBuffer = new float[4];
    /**
     * Dash pattern for segments whose entry asks for a dashed stroke. The dash and gap lengths
     * come from ChartConstants.
     */
    public DashPathEffect dashEffect;

    public DashedLineRenderer(LineDataProvider animatedLineDataProvider, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animatedLineDataProvider, animator, viewPortHandler);
        // Round joins smooth the corners where consecutive segments of the single-color path meet.
        mRenderPaint.setStrokeJoin(Paint.Join.ROUND);
        dashEffect = new DashPathEffect(new float[]{ChartConstants.PADDING_6PX,ChartConstants.PADDING_3PX},0);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices) {
            // Data sets that are missing or have highlighting turned off are skipped.
            ILineDataSet set = (ILineDataSet) lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled())
                continue;
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            // Entries outside the x range shown at the current animation phase get no highlight.
            if (!isInBoundsX(e, set))
                continue;
            // The y value passed in is the phase only, not an entry value, so pt.y is the pixel y
            // of value phaseY. The vertical highlight therefore anchors at that level and not at
            // the entry's own y.
            MPPointD pt = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), mAnimator.getPhaseY() * 1.0f);
            // The stored draw position is one pixel below pt.y.
            high.setDraw(high.getXPx(), (float)pt.y + 1.0f);
            // draw the lines
            drawHighlightLines(c, high.getXPx(), (float) pt.y, set);
        }
    }

    @Override
    public void drawLinear(Canvas c, ILineDataSet dataSet) {

        int entryCount = dataSet.getEntryCount();

        boolean isDrawSteppedEnabled = dataSet.isDrawSteppedEnabled();
        // Each entry pair becomes two points for a straight segment, or four points for a stepped
        // one (a horizontal piece and then a vertical piece).
        int pointsPerEntryPair = isDrawSteppedEnabled ? 4 : 2;

        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        float phaseY = mAnimator.getPhaseY();

        this.mRenderPaint.setStyle(Paint.Style.STROKE);

        Canvas canvas = null;

        // if the data-set is dashed, draw on bitmap-canvas
        if (dataSet.isDashedLineEnabled()) {
            // Data sets with dashed lines enabled are drawn onto mBitmapCanvas instead of the view
            // canvas c.
            canvas = mBitmapCanvas;
        } else {
            canvas = c;
        }

        // mXBounds takes the first visible index (min), the last one (max) and range = max - min,
        // and both loops below iterate over these.
        mXBounds.set(mChart, dataSet);

        // if drawing filled is enabled
        if (dataSet.isDrawFilledEnabled() && entryCount > 0) {
            drawLinearFill(canvas, dataSet, trans, mXBounds);
        }

        // more than 1 color
        if (dataSet.getColors().size() > 1) {

            // Each segment uses only the first pointsPerEntryPair * 2 floats, which is 4 for
            // straight and 8 for stepped. Example: for straight lines the initial 4 floats meet
            // the check (4 <= 4), so the buffer grows to 8.
            if (pointBuffer.length <= pointsPerEntryPair * 2) {
                pointBuffer = new float[pointsPerEntryPair * 4];
            }

            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {

                Entry e = dataSet.getEntryForIndex(j);

                if (e == null)
                    continue;

                pointBuffer[0] = e.getX();
                pointBuffer[1] = e.getY() * phaseY;

                // If a next entry lies in the visible range, the segment runs to that entry. The
                // last entry gets a zero-length segment from itself to itself.
                if (j < mXBounds.max) {

                    Entry e2 = dataSet.getEntryForIndex(j + 1);

                    if (e2 == null) break;

                    // Stepped: a horizontal piece runs from (x1, y1) to (x2, y1), then a vertical
                    // piece runs from (x2, y1) to (x2, y2).
                    if (isDrawSteppedEnabled) {
                        pointBuffer[2] = e2.getX();
                        pointBuffer[3] = pointBuffer[1];
                        pointBuffer[4] = pointBuffer[2];
                        pointBuffer[5] = pointBuffer[3];
                        pointBuffer[6] = e2.getX();
                        pointBuffer[7] = e2.getY() * phaseY;
                    } else {
                        pointBuffer[2] = e2.getX();
                        pointBuffer[3] = e2.getY() * phaseY;
                    }
                } else {
                    pointBuffer[2] = pointBuffer[0];
                    pointBuffer[3] = pointBuffer[1];
                }

                // Transform to pixels and stop once the segment starts past the visible area.
                trans.pointValuesToPixel(pointBuffer);
                // Nothing after a segment that starts past the right edge is drawn.
                if (!mViewPortHandler.isInBoundsRight(pointBuffer[0]))
                    break;

                // A segment is drawn only if its end x is not left of the content area and either
                // its start is not above the top edge or its end is not below the bottom edge.
                if (mViewPortHandler.isInBoundsLeft(pointBuffer[2]) &&
                        (mViewPortHandler.isInBoundsTop(pointBuffer[1])
                                || mViewPortHandler.isInBoundsBottom(pointBuffer[3]))) {

                    this.mRenderPaint.setColor(dataSet.getColor(j));
                    // The entry's data object is cast to LogEntity. Null data leaves the stroke
                    // solid, and isDrawDash() switches the stroke to dashEffect.
                    LogEntity logEntity = (LogEntity) dataSet.getEntryForIndex(j).getData();
                    if (logEntity != null && logEntity.isDrawDash()) {
                        this.mRenderPaint.setPathEffect(dashEffect);
                    } else {
                        this.mRenderPaint.setPathEffect(null);
                    }
                    if(isDrawSteppedEnabled) {
                        // In pixels, each end of the horizontal piece is pushed out by 2px, and
                        // each end of the vertical piece is pushed out by 2px in the direction it
                        // runs, so the pieces overlap at the corner. Example: y5 = 100 and y7 = 60
                        // become 102 and 58.
                        pointBuffer[0] -= 2;
                        pointBuffer[2] += 2;
                        if (pointBuffer[5] > pointBuffer[7]) {
                            pointBuffer[5] += 2;
                            pointBuffer[7] -= 2;
                        } else {
                            pointBuffer[5] -= 2;
                            pointBuffer[7] += 2;
                        }
                    }
                    // The count is in floats, not points: 4 floats for one line and 8 for two.
                    canvas.drawLines(pointBuffer, 0, pointsPerEntryPair * 2, this.mRenderPaint);
                }
            }
        } else { // only one color per dataset

            // Makes room for every entry pair. Example: 10 straight entries make the check ask for
            // 40 floats, and the new array holds 80.
            if (pointBuffer.length < Math.max(entryCount * pointsPerEntryPair, pointsPerEntryPair) * 2) {
                pointBuffer = new float[Math.max(entryCount * pointsPerEntryPair, pointsPerEntryPair) * 4];
            }

            Entry e1 = dataSet.getEntryForIndex(mXBounds.min);

            if (e1 != null) {

                int j = 0;
                for (int x = mXBounds.min; x <= mXBounds.range + mXBounds.min; x++) {

                    // Each pair joins the previous entry to the current one. At index 0 the
                    // previous entry is entry 0 itself, which gives a zero-length first pair. When
                    // the range starts at a min above 0, the path begins at entry min - 1.
                    e1 = dataSet.getEntryForIndex(x == 0 ? 0 : (x - 1));
                    Entry e2 = dataSet.getEntryForIndex(x);

                    // Pairs with a missing entry are skipped without writing, so j counts only the
                    // floats actually written.
                    if (e1 == null || e2 == null) continue;

                    pointBuffer[j++] = e1.getX();
                    pointBuffer[j++] = e1.getY() * phaseY;

                    if (isDrawSteppedEnabled) {
                        pointBuffer[j++] = e2.getX();
                        // Both middle points of a stepped pair sit at the previous entry's y.
                        pointBuffer[j++] = e1.getY() * phaseY;
                        pointBuffer[j++] = e2.getX();
                        pointBuffer[j++] = e1.getY() * phaseY;
                    }

                    pointBuffer[j++] = e2.getX();
                    pointBuffer[j++] = e2.getY() * phaseY;
                }

                if (j > 0) {
                    trans.pointValuesToPixel(pointBuffer);

                    // size is the float count when no pair was skipped. Example: mXBounds.range 2
                    // with straight lines gives 3 * 2 * 2 = 12 floats, which is six points.
                    final int size = Math.max((mXBounds.range + 1) * pointsPerEntryPair, pointsPerEntryPair) * 2;

                    this.mRenderPaint.setColor(dataSet.getColor());

                    linePath.reset();
                    linePath.moveTo(pointBuffer[0], pointBuffer[1]);
                    // The path follows the points in order and stops at the first point whose x is
                    // left of the previous point's x.
                    for(int i = 2; i < size; i += 2) {
                        if(pointBuffer[i] >= pointBuffer[i-2]) {
                            linePath.lineTo(pointBuffer[i], pointBuffer[i+1]);
                        } else {
                            break;
                        }
                    }

                    // draw the path
                    canvas.drawPath(linePath, this.mRenderPaint);
                }
            }
        }

        // mRenderPaint is shared, so a dash effect set for a multi-color segment must not carry
        // into later drawing with this paint.
        this.mRenderPaint.setPathEffect(null);
    }

    @Override
    public void drawHighlightLines(Canvas c, float x, float y, ILineScatterCandleRadarDataSet set) {

        // set up the highlight paint
        mHighlightPaint.setColor(set.getHighLightColor());
        // Color, width and dash effect are copied from the data set on every call.
        mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
        mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());

        // The chart is cast to LineChart so that the left axis range can be read.
        BarLineChartBase mChart = (LineChart) this.mChart;

        // draw vertical highlight line (if enabled)
        if (set.isVerticalHighlightIndicatorEnabled()) {
            highlightPath.reset();
            // Pixel height of the content area, used to map left-axis values to pixel rows.
            float height = Math.abs(mViewPortHandler.getContentRect().top - mViewPortHandler.getContentRect().bottom);
            float range = mChart.getAxisLeft().getAxisMaximum() - mChart.getAxisLeft().getAxisMinimum();
            // Pixel y of axis value 1 (the high state), max-1 below the content top.
            // Example: max 1.2, min 0, height 240 gives contentTop + 0.2/1.2*240 = contentTop + 40.
            float startY = mViewPortHandler.contentTop() + (mChart.getAxisLeft().getAxisMaximum() - 1.0f) / range * height;
            // Pixel y of axis value 0. With min 0 this is mViewPortHandler.contentBottom() itself.
            float endY = mViewPortHandler.contentBottom() - height * (0 - mChart.getAxisLeft().getAxisMinimum()) / range;
            // The vertical line ignores y and always runs at column x from the row of axis value 1
            // down to the row of axis value 0.
            highlightPath.moveTo(x, startY);
            highlightPath.lineTo(x, endY);
            c.drawPath(highlightPath, mHighlightPaint);
        }

        // draw horizontal highlight lines
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            highlightPath.reset();
            // The horizontal line spans the content width at the y passed in, which
            // drawHighlighted sets to the phase level.
            highlightPath.moveTo(mViewPortHandler.contentLeft(), y);
            highlightPath.lineTo(mViewPortHandler.contentRight(), y);
            c.drawPath(highlightPath, mHighlightPaint);
        }
    }

}
