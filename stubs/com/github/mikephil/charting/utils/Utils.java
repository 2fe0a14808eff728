// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.Utils (PhilJay/MPAndroidChart,
// not served by Maven Central). Only the member the app calls.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {

    /** Converts density-independent pixels to pixels with the display's density. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
