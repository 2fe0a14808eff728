// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.IAxisValueFormatter (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Older axis-label formatter interface; ValueFormatter implements it. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
