// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.MPPointD (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.utils;

public class MPPointD {

    public double x;
    public double y;

    private MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        return new MPPointD(x, y);
    }

    /** The library pools its points; this stand-in allocates, so recycling does nothing. */
    public static void recycleInstance(MPPointD instance) {
    }
}
