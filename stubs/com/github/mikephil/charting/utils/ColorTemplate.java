// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ColorTemplate (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Marks a legend entry that has no colour (no form is drawn). */
    public static final int COLOR_NONE = 0x00112233;

    /** The colour of a "#RRGGBB" hex string. */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return android.graphics.Color.rgb(r, g, b);
    }
}
