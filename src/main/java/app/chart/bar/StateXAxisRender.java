package app.chart.bar;

import com.drabevan.module.chart.ChartDateConfig;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The time axis of the curve and state charts: its labels step by the axis granularity from the
 * start of the shown period (startX) moved by the label offset (both in x-axis units, seconds),
 * and stop at its end (endX). The date mode tells which period is shown.
 */
public class StateXAxisRender extends XAxisRenderer {

    private ChartDateConfig.DateMode dateMode = ChartDateConfig.DateMode.DAY;
    private float labelOffset;
    private long startX;
    private long endX;

    public StateXAxisRender(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    public void setDateMode(ChartDateConfig.DateMode dateMode) {
        this.dateMode = dateMode;
    }

    public ChartDateConfig.DateMode getDateMode() {
        return dateMode;
    }

    public void setLabelOffset(float labelOffset) {
        this.labelOffset = labelOffset;
    }

    public void setStartX(long startX) {
        this.startX = startX;
    }

    public void setEndX(long endX) {
        this.endX = endX;
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        float step = mAxis.getGranularity();
        if (step <= 0f || endX <= startX) {
            super.computeAxisValues(min, max);
            return;
        }
        float first = startX + labelOffset;
        // the first label at or after the visible minimum
        if (first < min) {
            first += (float) Math.ceil((min - first) / step) * step;
        }
        float last = Math.min(max, endX);
        int count = first > last ? 0 : (int) Math.floor((last - first) / step) + 1;
        mAxis.mEntryCount = count;
        if (mAxis.mEntries.length < count) {
            mAxis.mEntries = new float[count];
        }
        for (int i = 0; i < count; i++) {
            mAxis.mEntries[i] = first + step * i;
        }
        mAxis.mDecimals = 0;
        computeSize();
    }
}
