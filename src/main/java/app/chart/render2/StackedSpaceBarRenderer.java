/*
 * Fills the bar buffer for stacked bars with spacing. Each entry adds one rectangle per stack
 * value, or a single rectangle when it has no stack values or stacks are off. Rectangles are
 * stored as left, top, right, bottom, centred on the entry's x with the configured bar width and
 * scaled by phaseY. Each entry is cast to StackedWithSpaceBarEntry, so it must be one.
 */
package app.chart.render2;

import com.evririo.aqara.device.devicepage.barchart.StackedWithSpaceBarEntry;

import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class StackedSpaceBarRenderer extends BarBuffer {
    public StackedSpaceBarRenderer(int size, int dataSetCount, boolean containsStacks) {
        super(size, dataSetCount, containsStacks);
    }

    @Override
    public void feed(IBarDataSet dataSet) {
        // The loop bound is entry count times phaseX, so it assumes phaseX keeps the index within the data
        // set.
        float size = dataSet.getEntryCount() * phaseX;
        float barWidthHalf = mBarWidth / 2.0f;
        for (int index = 0; index < size; index++) {
            StackedWithSpaceBarEntry entry = (StackedWithSpaceBarEntry) dataSet.getEntryForIndex(index);
            if (entry != null) {
                float x = entry.getX();
                float y = entry.getY();
                float[] vals = entry.getYVals();
                if (this.mContainsStacks && vals != null) {
                    float negY = -entry.getNegativeSum();
                    int stackIndex = 0;
                    float posY = 0.0f;
                    while (stackIndex < vals.length) {
                        float value = vals[stackIndex];
                        float barY;
                        float yStart;
                        float nextPosY;
                        // Used for the inverted edges. Positives stack from the running positive
                        // sum, and negatives stack up from minus the negative sum. For vals {2,
                        // -1, 3} the segments are 0 to 2, -1 to 0, and 2 to 5. A zero with either
                        // sum at 0 gives a zero-height bar at 0.
                        if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                            nextPosY = posY;
                            barY = value;
                            yStart = value;
                        } else if (value >= 0.0f) {
                            barY = posY;
                            yStart = value + posY;
                            nextPosY = yStart;
                        } else {
                            yStart = Math.abs(value) + negY;
                            nextPosY = posY;
                            barY = negY;
                            negY = Math.abs(value) + negY;
                        }
                        float left = x - barWidthHalf;
                        float right = x + barWidthHalf;
                        float top;
                        float bottom;
                        if (mInverted) {
                            bottom = barY >= yStart ? barY : yStart;
                            top = barY <= yStart ? barY : yStart;
                        } else {
                            // Without inversion the edges come straight from the entry's ranges,
                            // so getRanges needs an item for each stack value.
                            top = entry.getRanges()[stackIndex].to;
                            bottom = entry.getRanges()[stackIndex].from;
                        }
                        top *= phaseY;
                        bottom *= phaseY;
                        // keep each stacked segment from starting below its own slot
                        float cellWidth = stackIndex * entry.getMaxVal();
                        // The shift follows phaseY scaling, so the slot floor is not animated.
                        // With phaseY 1, max value 10, segment 2 and range 5 to 8, the floor is 20
                        // and the bar becomes 20 to 23.
                        if (cellWidth > bottom) {
                            float diff = cellWidth - bottom;
                            top += diff;
                            bottom += diff;
                        }
                        addBar(left, top, right, bottom);
                        stackIndex++;
                        posY = nextPosY;
                    }
                } else {
                    // Unstacked bars run from 0 to y, and which edge holds y depends on mInverted.
                    float left = x - barWidthHalf;
                    float right = x + barWidthHalf;
                    float top;
                    float bottom;
                    if (mInverted) {
                        bottom = y >= 0.0f ? y : 0.0f;
                        top = y <= 0.0f ? y : 0.0f;
                    } else {
                        top = y >= 0.0f ? y : 0.0f;
                        bottom = y <= 0.0f ? y : 0.0f;
                    }
                    // Only the edge away from zero is scaled by phaseY, so the baseline stays at 0.
                    if (top != 0.0f) {
                        top *= phaseY;
                    } else {
                        bottom *= phaseY;
                    }
                    addBar(left, top, right, bottom);
                }
            }
        }
        // Rewinds the buffer's write index so the next feed overwrites from the start. The
        // rectangles stay in the buffer array for drawing.
        reset();
    }
}
