/*
 * Bar entry whose stacked values each sit in their own band of height maxVal, instead of lying on
 * top of one another. The entry's positive sum is the count of values times maxVal. Each positive
 * value i gets a range starting at i * maxVal. It also carries a BarChartDataEntity for building
 * marker text.
 */
package com.evririo.aqara.device.devicepage.barchart;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Range;
import com.evririo.aqara.R;
import com.evririo.aqara.device.bean.BarChartDataEntity;

import app.core.common.base.context.AppContext;

@SuppressLint("ParcelCreator")
public class StackedWithSpaceBarEntry extends BarEntry {
    public int allCount;
    public float mPositiveSum;
    public float mNegativeSum;
    public float maxVal;
    public BarChartDataEntity barChartDataEntity;
    public Range[] mRanges;

    public StackedWithSpaceBarEntry(float x, float y) {
        super(x, y);
    }

    public StackedWithSpaceBarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public StackedWithSpaceBarEntry(float x, float y, Drawable icon) {
        super(x, y, icon);
    }

    public StackedWithSpaceBarEntry(float x, float y, Drawable icon, Object data) {
        super(x, y, icon, data);
    }

    public StackedWithSpaceBarEntry(float x, float[] vals, Object data) {
        super(x, vals, data);
        // These stacked constructors never set maxVal, so it stays 0 and the positive sum works
        // out to 0.
        calcPosNegSum();
    }

    public StackedWithSpaceBarEntry(float x, float[] vals, Drawable icon) {
        super(x, vals, icon);
        calcPosNegSum();
    }

    public StackedWithSpaceBarEntry(float x, float[] vals, Drawable icon, Object data) {
        super(x, vals, icon, data);
        calcPosNegSum();
    }

    public StackedWithSpaceBarEntry(float x, BarChartDataEntity chartEntity, float[] data, float maxVal) {
        super(x, data);
        this.barChartDataEntity = chartEntity;
        this.maxVal = maxVal;
        // maxVal is assigned only after the superclass constructor returns, so the count, sums and
        // ranges are recomputed here with it.
        calcCount();
        calcPosNegSum();
        calcRanges();
    }

    public int getAllCount() {
        return allCount;
    }

    public float getMaxVal() {
        return maxVal;
    }

    @Override
    public void setVals(float[] vals) {
        super.setVals(vals);
        calcCount();
        // The ranges are not recomputed here, only the count and the sums.
        calcPosNegSum();
    }

    public void calcCount(){
        float[] vals = getYVals();
        if (vals == null) {
            return;
        }
        allCount = 0;
        for (float val : vals) {
            // The compound assignment casts to int at every step, so values 1.5 and 2.5 give 1 and
            // then 3. A null array leaves the previous allCount unchanged.
            allCount += val;
        }
    }

    public void calcPosNegSum() {

        float[] vals = getYVals();

        if (vals == null) {
            mNegativeSum = 0.0f;
            mPositiveSum = 0.0f;
            return;
        }

        // The total height is one maxVal band per value, whatever the values are. For example, 3
        // values with a maxVal of 10 give a positive sum of 30.
        float sum = vals.length * maxVal;

        mNegativeSum = 0.0f;
        mPositiveSum = sum;
    }


    @Override
    public void calcRanges() {
        float[] values = getYVals();
        if (values == null || values.length == 0) {
            return;
        }

        mRanges = new Range[values.length];

        float negRemain = -getNegativeSum();

        for (int i = 0; i < mRanges.length; i++) {
            float value = values[i];
            if (value < 0) {
                mRanges[i] = new Range(negRemain, negRemain -= value);
            } else {
                // each positive value gets its own slot of height maxVal
                float start = i * maxVal;
                // With values {2, 5} and a maxVal of 10, the ranges are [0, 2] and [10, 15].
                mRanges[i] = new Range(start, start + value);
            }
        }
    }

    @Override
    public float getPositiveSum() {
        return mPositiveSum;
    }

    @Override
    public float getNegativeSum() {
        return mNegativeSum;
    }

    @Override
    public Range[] getRanges() {
        return mRanges;
    }

    /**
     * Builds four lines: period time, date, trigger count (the value at index cast to int) and the
     * status label, or an empty line when there is no status. barChartDataEntity is set only by
     * the BarChartDataEntity constructor.
     */
    public String descStr(int index) {
        StringBuilder sb = new StringBuilder();
        BarChartDataEntity.StatusType statusTypeByIndex = barChartDataEntity.getStatusTypeByIndex(index);
        sb.append(AppContext.get().getString(R.string.home_chart_period_time)).append(barChartDataEntity.getTimeRange()).append("\n");
        sb.append(AppContext.get().getString(R.string.chart_date)).append(barChartDataEntity.getMd()).append("\n");
        sb.append(AppContext.get().getString(R.string.home_chart_tirgger)).append(AppContext.get().getString(R.string.times, String.valueOf((int)getYVals()[index]))).append("\n");
        sb.append(statusTypeByIndex == null ? "" : statusTypeByIndex.getLabel());
        return sb.toString();
    }
}
