// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.ChartData (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** All data sets of one chart, with the x/y extremes over them (per y axis as well). */
public class ChartData<T extends IDataSet<? extends Entry>> {

    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;
    protected float mLeftAxisMax = -Float.MAX_VALUE;
    protected float mLeftAxisMin = Float.MAX_VALUE;
    protected float mRightAxisMax = -Float.MAX_VALUE;
    protected float mRightAxisMin = Float.MAX_VALUE;
    protected List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<T>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<T>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    public ChartData(List<T> sets) {
        this.mDataSets = sets;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        calcMinMax();
    }

    public void calcMinMaxY(float fromX, float toX) {
        for (T set : mDataSets)
            set.calcMinMaxY(fromX, toX);
        calcMinMax();
    }

    protected void calcMinMax() {
        if (mDataSets == null)
            return;
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        for (T set : mDataSets)
            calcMinMax(set);

        mLeftAxisMax = -Float.MAX_VALUE;
        mLeftAxisMin = Float.MAX_VALUE;
        mRightAxisMax = -Float.MAX_VALUE;
        mRightAxisMin = Float.MAX_VALUE;
        T firstLeft = getFirstLeft(mDataSets);
        if (firstLeft != null) {
            mLeftAxisMax = firstLeft.getYMax();
            mLeftAxisMin = firstLeft.getYMin();
            for (T dataSet : mDataSets) {
                if (dataSet.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                    if (dataSet.getYMin() < mLeftAxisMin)
                        mLeftAxisMin = dataSet.getYMin();
                    if (dataSet.getYMax() > mLeftAxisMax)
                        mLeftAxisMax = dataSet.getYMax();
                }
            }
        }
        T firstRight = getFirstRight(mDataSets);
        if (firstRight != null) {
            mRightAxisMax = firstRight.getYMax();
            mRightAxisMin = firstRight.getYMin();
            for (T dataSet : mDataSets) {
                if (dataSet.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                    if (dataSet.getYMin() < mRightAxisMin)
                        mRightAxisMin = dataSet.getYMin();
                    if (dataSet.getYMax() > mRightAxisMax)
                        mRightAxisMax = dataSet.getYMax();
                }
            }
        }
    }

    /**
     * This stub only widens the overall x and y extremes. The library also widens the left or
     * right axis extremes for the set's axis dependency. So after addDataSet, getYMin(axis) and
     * getYMax(axis) here keep their old values until calcMinMax() runs again.
     */
    protected void calcMinMax(T d) {
        if (mYMax < d.getYMax())
            mYMax = d.getYMax();
        if (mYMin > d.getYMin())
            mYMin = d.getYMin();
        if (mXMax < d.getXMax())
            mXMax = d.getXMax();
        if (mXMin > d.getXMin())
            mXMin = d.getXMin();
    }

    public int getDataSetCount() {
        if (mDataSets == null)
            return 0;
        return mDataSets.size();
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        if (axis == YAxis.AxisDependency.LEFT) {
            if (mLeftAxisMin == Float.MAX_VALUE)
                return mRightAxisMin;
            return mLeftAxisMin;
        }
        if (mRightAxisMin == Float.MAX_VALUE)
            return mLeftAxisMin;
        return mRightAxisMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        if (axis == YAxis.AxisDependency.LEFT) {
            if (mLeftAxisMax == -Float.MAX_VALUE)
                return mRightAxisMax;
            return mLeftAxisMax;
        }
        if (mRightAxisMax == -Float.MAX_VALUE)
            return mLeftAxisMax;
        return mRightAxisMax;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataSetIndex() >= mDataSets.size())
            return null;
        return mDataSets.get(highlight.getDataSetIndex()).getEntryForXValue(highlight.getX(), highlight.getY());
    }

    public T getDataSetByLabel(String label, boolean ignorecase) {
        for (T set : mDataSets) {
            if (ignorecase ? label.equalsIgnoreCase(set.getLabel()) : label.equals(set.getLabel()))
                return set;
        }
        return null;
    }

    public T getDataSetByIndex(int index) {
        if (mDataSets == null || index < 0 || index >= mDataSets.size())
            return null;
        return mDataSets.get(index);
    }

    public void addDataSet(T d) {
        if (d == null)
            return;
        calcMinMax(d);
        mDataSets.add(d);
    }

    public boolean removeDataSet(T d) {
        if (d == null)
            return false;
        boolean removed = mDataSets.remove(d);
        if (removed)
            notifyDataChanged();
        return removed;
    }

    @SuppressWarnings("unchecked")
    public void addEntry(Entry e, int dataSetIndex) {
        // An index outside the list is ignored silently here, where the library logs an error.
        // After a successful add, this stub recomputes every extreme over all data sets, where the
        // library widens them with the new entry alone.
        if (mDataSets.size() > dataSetIndex && dataSetIndex >= 0) {
            IDataSet set = mDataSets.get(dataSetIndex);
            if (!set.addEntry(e))
                return;
            calcMinMax();
        }
    }

    public int getIndexOfDataSet(T dataSet) {
        return mDataSets.indexOf(dataSet);
    }

    protected T getFirstLeft(List<T> sets) {
        for (T dataSet : sets) {
            if (dataSet.getAxisDependency() == YAxis.AxisDependency.LEFT)
                return dataSet;
        }
        return null;
    }

    public T getFirstRight(List<T> sets) {
        for (T dataSet : sets) {
            if (dataSet.getAxisDependency() == YAxis.AxisDependency.RIGHT)
                return dataSet;
        }
        return null;
    }

    public void setValueFormatter(ValueFormatter f) {
        if (f == null)
            return;
        for (IDataSet set : mDataSets)
            set.setValueFormatter(f);
    }

    public void setValueTextColor(int color) {
        for (IDataSet set : mDataSets)
            set.setValueTextColor(color);
    }

    public void setValueTypeface(Typeface tf) {
        for (IDataSet set : mDataSets)
            set.setValueTypeface(tf);
    }

    public void setValueTextSize(float size) {
        for (IDataSet set : mDataSets)
            set.setValueTextSize(size);
    }

    public void setDrawValues(boolean enabled) {
        for (IDataSet set : mDataSets)
            set.setDrawValues(enabled);
    }

    public void setHighlightEnabled(boolean enabled) {
        for (IDataSet set : mDataSets)
            set.setHighlightEnabled(enabled);
    }

    public void clearValues() {
        if (mDataSets != null)
            mDataSets.clear();
        notifyDataChanged();
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets)
            count += set.getEntryCount();
        return count;
    }

    /** The colours of all data sets, in data set order. */
    public int[] getColors() {
        if (mDataSets == null)
            return null;
        int count = 0;
        for (T set : mDataSets)
            count += set.getColors().size();
        int[] colors = new int[count];
        int cnt = 0;
        for (T set : mDataSets) {
            for (Integer color : set.getColors()) {
                colors[cnt++] = color;
            }
        }
        return colors;
    }
}
