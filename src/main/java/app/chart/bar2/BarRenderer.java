/*
 * Draws bar data sets in which each bar runs from its entry's x to the next entry's x, and marks
 * each highlight with a one-pixel vertical line instead of a full bar. initBuffers creates one
 * StackedBarBuffer per data set. drawDataSet feeds a set into its buffer, converts the values to
 * pixels and paints each group of four floats as a rectangle. drawHighlighted works out the y span
 * for each highlight, and prepareBarRect and setHighlightDrawPos turn that span into the line and
 * the highlight's draw point.
 */
package app.chart.bar2;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import app.device.chart.ChartConstants;

public class BarRenderer extends com.github.mikephil.charting.renderer.BarChartRenderer {

    public BarRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawDataSet(Canvas canvas, IBarDataSet dataSet, int index) {

        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));

        // The border is drawn only when a positive width is configured, although the stroke colour
        // and width are set above in any case.
        final boolean drawBorder = dataSet.getBarBorderWidth() > 0f;

        final float phaseX = mAnimator.getPhaseX();
        final float phaseY = mAnimator.getPhaseY();

        // initialize the buffer
        BarBuffer buffer = mBarBuffers[index];
        // The buffer must be configured before feed, because feed reads the phases and the
        // inversion flag to build the rectangles in value space.
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);

        // Converts the value-space corners to screen pixels in place, so from here on every buffer
        // value is a pixel coordinate.
        trans.pointValuesToPixel(buffer.buffer);

        final boolean isSingleColor = dataSet.getColors().size() == 1;

        if (isSingleColor) {
            mRenderPaint.setColor(dataSet.getColor());
        }

        // Each bar takes four floats: j is left, j+1 top, j+2 right and j+3 bottom, and j/4 is the
        // bar's position in the buffer.
        for (int j = 0; j < buffer.size(); j += 4) {


            // A bar whose right edge lies left of the viewport is skipped. The first bar that
            // starts past the right edge ends the whole method, which relies on the bars being
            // ordered by x.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
                continue;

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
                return;

            if (!isSingleColor) {
                // Set the color for the currently drawn value.
                mRenderPaint.setColor(dataSet.getColor(j / 4));
            }

            // The gradient runs vertically from the bar's bottom (j+3) to its top (j+1) at the
            // bar's left x. When the set also has a gradient list, the shader set below replaces
            // this one.
            if(dataSet.getGradientColor()!=null) {
                GradientColor gradientShader = dataSet.getGradientColor();
                mRenderPaint.setShader(new LinearGradient(buffer.buffer[j], buffer.buffer[j + 3], buffer.buffer[j], buffer.buffer[j + 1], gradientShader.getStartColor(), gradientShader.getEndColor(), Shader.TileMode.MIRROR));
            }

            if(dataSet.getGradientColors()!=null) {
                mRenderPaint.setShader(new LinearGradient(buffer.buffer[j], buffer.buffer[j + 3], buffer.buffer[j], buffer.buffer[j + 1], dataSet.getGradientColor(j/4).getStartColor(), dataSet.getGradientColor(j/4).getEndColor(), Shader.TileMode.MIRROR));
            }

            canvas.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], this.mRenderPaint);

            // The border uses the same rectangle as the fill and is painted over it.
            if (drawBorder) {
                canvas.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mBarBorderPaint);
            }

        }

    }

    @Override
    public void initBuffers() {
        BarData barData = mChart.getBarData();

        // There is one buffer per data set, at the same index that drawDataSet receives.
        mBarBuffers = new BarBuffer[barData.getDataSetCount()];

        for (int i = 0; i < mBarBuffers.length; i++) {
            IBarDataSet set = (IBarDataSet) barData.getDataSetByIndex(i);
            // Allocates four floats per entry, multiplied by the stack size for stacked sets; for
            // example, 10 entries with 3-value stacks need 120 floats.
            mBarBuffers[i] = new StackedBarBuffer(set.getEntryCount() * 4 * (set.isStacked() ? set.getStackSize() : 1),
                    barData.getDataSetCount(), set.isStacked());
        }
    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] indices) {

        BarData barData = mChart.getBarData();

        for (Highlight high : indices) {

            IBarDataSet set = (IBarDataSet) barData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            BarEntry e = (BarEntry) set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBoundsX(e, set))
                continue;

            Transformer trans = mChart.getTransformer(set.getAxisDependency());

            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());

            // The highlight covers a stack only when it names a stack index and the entry really
            // has stacked values. Otherwise it spans from the entry's y to zero.
            final boolean isStack = (high.getStackIndex() >= 0 && e.isStacked()) ? true : false;

            final float y1;
            final float y2;

            if (isStack) {

                // When mChart.isHighlightFullBarEnabled() is true, the whole stack is highlighted instead of only the selected
                // segment.
                if (mChart.isHighlightFullBarEnabled()) {

                    // Spans from the positive total above zero to the negated negative total below
                    // it; for example, the stack {3, -2} gives 3 down to -2.
                    y1 = e.getPositiveSum();
                    y2 = -e.getNegativeSum();

                } else {

                    // Uses the selected segment's own range; for example, in the stack {3, 4}
                    // segment 1 covers 3 to 7.
                    Range range = e.getRanges()[high.getStackIndex()];

                    y1 = range.from;
                    y2 = range.to;
                }

            } else {
                y1 = e.getY();
                y2 = 0.f;
            }

            // prepareBarRect writes into the shared mBarRect, which setHighlightDrawPos and
            // drawRect then read, so these three calls must stay in this order.
            prepareBarRect(high.getX(), y1, y2, trans);

            setHighlightDrawPos(high, mBarRect);


            canvas.drawRect(mBarRect, mHighlightPaint);

        }
    }

    // The highlight is a thin rect starting at x.
    public void prepareBarRect(float x, float y1, float y2, Transformer trans) {

        // Starts as a zero-width rectangle at x. The pixel transform then scales its height by the
        // current y animation phase.
        mBarRect.set(x, y1, x, y2);

        trans.rectToPixelPhase(mBarRect, mAnimator.getPhaseY());

        // The width is set after the transform, in pixels, so the line stays LINE_WIDTH_1PX wide
        // at any zoom level.
        mBarRect.right = mBarRect.left + ChartConstants.LINE_WIDTH_1PX;
    }

    @Override
    public void setHighlightDrawPos(Highlight high, RectF bar) {

        // The draw point is the line's left edge, one pixel below its top edge.
        high.setDraw(bar.left,
                bar.top + 1f);
    }


}
