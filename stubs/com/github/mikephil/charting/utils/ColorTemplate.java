// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ColorTemplate (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Marks a legend entry that has no colour (no form is drawn). */
    public static final int COLOR_NONE = 0x00112233;
}
