/*
 * Fills the bar buffer with four floats per rectangle in value space. Each bar spans from its
 * entry's x to the next fed entry's x, and the last fed entry gets zero width. A plain entry
 * yields one rectangle between its y and zero. A stacked entry yields one rectangle per value,
 * with positive values piled upward from zero and negative values piled upward from the lowest
 * point of the stack. The x phase limits how many entries are fed, and the y phase scales the
 * heights.
 */
package app.chart.bar2;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

/**
 * Holds BAR data, prepared for being drawn.
 * Each bar spans from its entry's x to the x of the next entry.
 */
public class StackedBarBuffer extends com.github.mikephil.charting.buffer.BarBuffer {

    public StackedBarBuffer(int size, int dataSetCount, boolean containsStacks) {
        super(size, dataSetCount, containsStacks);
    }

    @Override
    public void feed(com.github.mikephil.charting.interfaces.datasets.IBarDataSet dataSet) {

        float left, right, bottom, top;

        // The x phase cuts the entry count; for example, 3 entries at phase 0.5 give 1.5, so
        // indexes 0 and 1 are fed.
        float size = dataSet.getEntryCount() * this.phaseX;

        for (int i = 0; i < size; i++) {

            float x = (float) i;

            BarEntry e = dataSet.getEntryForIndex(i);

            Entry next;
            // Only an entry with a fed successor gets a width. With entries at x 0, 10 and 25, the
            // bars span 0 to 10, 10 to 25 and 25 to 25.
            if (x < size - 1) {
                next = (BarEntry) dataSet.getEntryForIndex(i + 1);
            } else {
                next = null;
            }

            if (e == null)
                continue;

            left = e.getX();
            bottom = e.getY();

            final float[] vals = e.getYVals();


            if (!this.mContainsStacks || vals == null) {

                if(next == null){
                    right = left;
                } else {
                    right = next.getX();
                }


                if (mInverted) {
                    top = bottom <= 0 ? bottom : 0;
                    bottom = bottom >= 0 ? bottom : 0;
                } else {
                    top = bottom >= 0 ? bottom : 0;
                    bottom = bottom <= 0 ? bottom : 0;
                }

                // multiply the height of the value by the animation factor
                if (top != 0)
                    top *= this.phaseY;
                else
                    bottom *= this.phaseY;

                addBar(left, top,
                        right, bottom);
            } else {

                // Negative values start at the bottom of the stack. For {3, -2, 4, -1}, negY
                // starts at -3, which gives the segments 0 to 3, -3 to -1, 3 to 7 and -1 to 0.
                float posY = 0f;
                float negY = -e.getNegativeSum();
                float y;
                float yStart;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    final float value = vals[k];

                    // While either running total is still zero, a zero value becomes a zero-height
                    // rectangle at 0. Later zeros take the positive branch and sit at posY without
                    // moving it.
                    if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                        // Take care of the situation of a 0.0 value, which overlaps a non-zero bar
                        y = value;
                        yStart = y;
                    } else if (value >= 0.0f) {
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        y = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    if(next == null){
                        right = left;
                    } else {
                        right = next.getX();
                    }

                    if (mInverted) {
                        bottom = y >= yStart ? y : yStart;
                        top = y <= yStart ? y : yStart;
                    } else {
                        top = y >= yStart ? y : yStart;
                        bottom = y <= yStart ? y : yStart;
                    }

                    // multiply the height of the value by the animation factor
                    top *= this.phaseY;
                    bottom *= this.phaseY;


                    addBar(left, top,
                            right, bottom);
                }
            }
        }


        // Rewinds the write position so the next feed refills the buffer from the start.
        reset();
    }

}
