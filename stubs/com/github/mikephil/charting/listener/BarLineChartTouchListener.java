// Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.BarLineChartTouchListener (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls. The stand-in chart has no drag/fling handling, so there is no deceleration to stop.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class BarLineChartTouchListener extends ChartTouchListener implements View.OnTouchListener {

    public BarLineChartTouchListener() {
    }

    public BarLineChartTouchListener(BarLineChartBase<?> chart, Matrix touchMatrix, float dragTriggerDistance) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void stopDeceleration() {
    }
}
