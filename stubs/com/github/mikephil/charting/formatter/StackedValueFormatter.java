// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.StackedValueFormatter (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;

public class StackedValueFormatter extends ValueFormatter {

    private final boolean mDrawWholeStack;
    private final String mSuffix;
    private final DecimalFormat mFormat;

    /**
     * drawWholeStack: label every part of a stack (otherwise only the top); suffix: appended to
     * each value; decimals: digits after the point.
     */
    public StackedValueFormatter(boolean drawWholeStack, String suffix, int decimals) {
        this.mDrawWholeStack = drawWholeStack;
        this.mSuffix = suffix;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < decimals; i++) {
            if (i == 0) {
                b.append(".");
            }
            b.append("0");
        }
        this.mFormat = new DecimalFormat("###,###,###,##0" + b.toString());
    }

    @Override
    public String getBarStackedLabel(float value, BarEntry entry) {
        if (!mDrawWholeStack) {
            float[] vals = entry.getYVals();
            if (vals != null) {
                // only the top value of the stack is labelled
                if (vals[vals.length - 1] == value) {
                    return mFormat.format(entry.getY()) + mSuffix;
                }
                return "";
            }
        }
        return mFormat.format(value) + mSuffix;
    }
}
