package com.app.core.device.chart.curve.render;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Left axis for the fixed per-sensor range shown when there is no data: the labels split the
 * range evenly from its minimum to its maximum. In pressure mode (values in Pa shown in kPa) each
 * label is rounded to a whole thousand, so it reads as a whole kPa.
 */
public class LeftAxisRenderer extends LeftYAxisRenderer {

    public boolean pressureMode;

    public LeftAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    public void setPressureMode(boolean pressureMode) {
        this.pressureMode = pressureMode;
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        if (labelCount < 2 || max <= min) {
            super.computeAxisValues(min, max);
            return;
        }
        float low = mAxis.getAxisMinimum();
        float high = mAxis.getAxisMaximum();
        float interval = (high - low) / (labelCount - 1);
        if (mAxis.mEntries.length < labelCount) {
            mAxis.mEntries = new float[labelCount];
        }
        for (int i = 0; i < labelCount; i++) {
            float value = low + interval * i;
            mAxis.mEntries[i] = pressureMode ? Math.round(value / 1000f) * 1000f : value;
        }
        mAxis.mEntryCount = labelCount;
        mAxis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }
}
