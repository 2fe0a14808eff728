/*
 * Bar entry for stacks laid out with gaps. Each non-negative value i gets its own slot of height
 * maxVal that starts at maxVal * i, instead of resting on the value before it. The constructor
 * that takes a data item and maxVal keeps the item, totals the values into allCount, and computes
 * the totals and ranges that the base BarEntry reads through the overridden getters.
 */
package com.drabevan.module.chart.barchart;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Range;

@SuppressLint("ParcelCreator")

public class StackedWithSpaceBarEntry<T> extends BarEntry {
    public T barChartDataEntity;

    public int getAllCount() {
        return allCount;
    }

    public int allCount;
    public Range[] mRanges;
    public float maxVal;
    public float mNegativeSum;
    public float mPositiveSum;

    public StackedWithSpaceBarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public StackedWithSpaceBarEntry(float x, float y, Drawable icon, Object data) {
        super(x, y, icon, data);
    }

    public StackedWithSpaceBarEntry(float x, float y) {
        super(x, y);
    }

    public StackedWithSpaceBarEntry(float x, float y, Drawable icon) {
        super(x, y, icon);
    }

    public StackedWithSpaceBarEntry(float x, float[] vals, Drawable icon) {
        super(x, vals, icon);
        // Constructors without maxVal leave it at 0, so the positive total is 0 and the range of
        // every non-negative value starts at 0.
        calcPosNegSum();
    }

    public StackedWithSpaceBarEntry(float x, float[] vals, Object data) {
        super(x, vals, data);
        calcPosNegSum();
    }

    public StackedWithSpaceBarEntry(float x, float[] vals, Drawable icon, Object data) {
        super(x, vals, icon, data);
        calcPosNegSum();
    }

    public StackedWithSpaceBarEntry(float x, T barChartDataEntity, float[] vals, float maxVal) {
        // The BarEntry constructor already calls the overridden calcPosNegSum and calcRanges while
        // maxVal is still 0, so all three calculations run again below once maxVal is set.
        super(x, vals);
        this.barChartDataEntity = barChartDataEntity;
        this.maxVal = maxVal;
        calcCount();
        calcPosNegSum();
        calcRanges();
    }

    public void calcCount() {
        float[] vals = getYVals();
        if (vals == null) return;
        allCount = 0;
        for (float val : vals) {
            // The compound assignment casts each partial sum to int, so fractions drop step by
            // step: {1.5, 1.5} gives 1 after the first value and 2 after the second. A null array
            // leaves the previous allCount.
            allCount += val;
        }
    }

    /**
     * 计算正负数据的总和
     */
    public void calcPosNegSum() {

        float[] vals = getYVals();

        if (vals == null) {
            mNegativeSum = 0f;
            mPositiveSum = 0f;
            return;
        }
        // The positive total is the full height of all slots, not the sum of the values: three
        // values with maxVal 10 give 30 whatever they are, and the negative total is set to 0 in
        // both branches.
        float sum = vals.length * maxVal;
        mNegativeSum = 0f;
        mPositiveSum = sum;
    }


    @Override
    public void calcRanges() {

        float[] values = getYVals();

        if (values == null || values.length == 0) {
            return;
        }

        // 负值依次累加，正值各自占据一段 maxVal 的区间
        float negRemain = -getNegativeSum();

        mRanges = new Range[values.length];

        for (int i = 0; i < mRanges.length; i++) {

            float value = values[i];

            if (value < 0) {
                // negRemain starts at 0 because mNegativeSum is 0, so a value of -2 gives the
                // range 0 to 2 and moves negRemain to 2.
                mRanges[i] = new Range(negRemain, negRemain - value);
                negRemain -= value;
            } else {
                // Example with maxVal 10 and values {3, 5, 2}: the ranges are 0-3, 10-15 and
                // 20-22, so each value starts at the bottom of its own slot.
                mRanges[i] = new Range(maxVal * i, maxVal * i + value);
            }
        }
    }

    @Override
    public float getNegativeSum() {
        return mNegativeSum;
    }

    @Override
    public float getPositiveSum() {
        return mPositiveSum;
    }

    @Override
    public Range[] getRanges() {
        return mRanges;
    }

    @Override
    public void setVals(float[] vals) {
        // super.setVals replaces the stored values, and only this subclass keeps allCount, so it
        // is recounted here together with the totals.
        super.setVals(vals);
        calcCount();
        calcPosNegSum();
    }

    public T getBarChartDataEntity() {
        return barChartDataEntity;
    }

    public float getMaxVal() {
        return maxVal;
    }
}
