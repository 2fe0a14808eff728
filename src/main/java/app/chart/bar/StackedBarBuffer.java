/*
 * Fills the bar buffer from a data set, adding one rect per entry, or one per stack value when i
 * is set and the entry has y values. Each rect spans from its entry's x to the next entry's x,
 * with its vertical edges scaled by d and ordered by j.
 */
package app.chart.bar;

import com.github.mikephil.charting.data.BarEntry;

public class StackedBarBuffer extends n.k.b.a.c.b {

    public StackedBarBuffer(int size, int dataSetCount, boolean containsStacks) {
        super(size, dataSetCount, containsStacks);
    }

    @Override
    public void a(n.k.b.a.i.b.a dataSet) {
        float left, right, bottom, top, y;

        // c scales how many entries are visited: with 10 entries and c = 0.5, setSize is 5 and
        // only indices 0 to 4 are added.
        float setSize = dataSet.getEntryCount() * c;

        for (int i = 0; i < setSize; i++) {
            BarEntry e = (BarEntry) dataSet.b(i);
            // the next entry's x is used as the right edge of the bar
            BarEntry posNext = null;
            if (i < setSize - 1) {
                posNext = (BarEntry) dataSet.b(i + 1);
            }
            if (e != null) {
                left = e.getX();
                y = e.getY();
                float[] vals = e.getYVals();

                if (this.i && vals != null) {

                    float posY = 0f;
                    // Positive values stack up from 0; negative ones start at minus the size of
                    // the negative sum and climb toward 0. For {3, -2, -1}: 0 to 3, -3 to -1, then
                    // -1 to 0.
                    float negY = -e.getNegativeSum();
                    float yStart = 0f;
                    float yEnd;
                    for (int k = 0; k < vals.length; k++) {
                        float value = vals[k];
                        // A zero value gives an empty rect at 0 when posY or negY is 0; otherwise
                        // it becomes an empty rect at the current posY.
                        if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                            yEnd = value;
                            yStart = yEnd;
                        } else {
                            if (value >= 0.0f) {
                                yStart = posY;
                                posY += value;
                                yEnd = posY;
                            } else {
                                yStart = negY;
                                negY += Math.abs(value);
                                yEnd = negY;
                            }
                        }

                        float yStart2;
                        float yEnd2;
                        // The last visited entry has no neighbour, so its rect is zero wide at its
                        // own x.
                        if (posNext == null) {

                            left = e.getX();
                            right = e.getX();
                        } else {
                            right = posNext.getX();
                        }
                        // With j set the smaller y becomes bottom; without it the larger does,
                        // flipping the rect.
                        if (j) {
                            yStart2 = yStart <= yEnd ? yStart : yEnd;
                            yEnd2 = yStart >= yEnd ? yStart : yEnd;
                        } else {
                            yStart2 = yStart >= yEnd ? yStart : yEnd;
                            yEnd2 = yStart <= yEnd ? yStart : yEnd;
                        }
                        bottom = (yStart2) * d;
                        top = (yEnd2) * d;
                        a(left, bottom, right, top);

                    }

                } else {
                    float yStart, yEnd;
                    if (posNext == null) {

                        left = e.getX();
                        right = e.getX();
                    } else {

                        right = posNext.getX();
                    }
                    if (j) {
                        yStart = y <= 0 ? y : 0;
                        yEnd = y >= 0 ? y : 0;
                    } else {
                        yStart = y >= 0 ? y : 0;
                        yEnd = y <= 0 ? y : 0;
                    }
                    bottom = yStart;
                    top = yEnd;
                    // only the positive side (or else the negative side) is scaled by d
                    if (bottom != 0) {
                        bottom *= d;
                    } else {
                        top *= d;
                    }
                    a(left, bottom, right, top);

                }

            }

        }
        // a() runs once, after the loop has added all rects.
        a();
    }
}
