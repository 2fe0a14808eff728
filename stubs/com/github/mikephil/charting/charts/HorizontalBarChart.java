// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.HorizontalBarChart (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls; it lays its bars out as BarChart does.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/** A bar chart (the stand-in draws its bars as BarChart does). */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
