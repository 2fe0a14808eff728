// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** The chart's legend: its entries (computed or custom), form, placement and sizes. */
public class Legend extends ComponentBase {

    /** Shape drawn beside a legend label. */
    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    private LegendEntry[] mEntries = new LegendEntry[]{};
    private LegendEntry[] mExtraEntries;
    private boolean mIsLegendCustom = false;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside = false;
    private LegendForm mShape = LegendForm.SQUARE;
    private float mFormSize = 8f;
    private float mFormLineWidth = 3f;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 0f;
    private float mFormToTextSpace = 5f;
    private boolean mWordWrapEnabled = false;

    public Legend() {
        this.mTextSize = Utils.convertDpToPixel(10f);
        this.mXOffset = Utils.convertDpToPixel(5f);
        this.mYOffset = Utils.convertDpToPixel(3f);
    }

    public void setEntries(List<LegendEntry> entries) {
        mEntries = entries.toArray(new LegendEntry[entries.size()]);
    }

    public LegendEntry[] getEntries() {
        return mEntries;
    }

    public LegendEntry[] getExtraEntries() {
        return mExtraEntries;
    }

    public void setExtra(List<LegendEntry> entries) {
        mExtraEntries = entries.toArray(new LegendEntry[entries.size()]);
    }

    /** Uses these entries instead of ones computed from the data. */
    public void setCustom(LegendEntry[] entries) {
        mEntries = entries;
        mIsLegendCustom = true;
    }

    public void setCustom(List<LegendEntry> entries) {
        mEntries = entries.toArray(new LegendEntry[entries.size()]);
        mIsLegendCustom = true;
    }

    public void resetCustom() {
        mIsLegendCustom = false;
    }

    public boolean isLegendCustom() {
        return mIsLegendCustom;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontalAlignment = value;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        mVerticalAlignment = value;
    }

    public LegendOrientation getOrientation() {
        return mOrientation;
    }

    public void setOrientation(LegendOrientation value) {
        mOrientation = value;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }

    public void setDrawInside(boolean value) {
        mDrawInside = value;
    }

    public LegendForm getForm() {
        return mShape;
    }

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }

    public void setFormLineWidth(float size) {
        mFormLineWidth = size;
    }

    public float getFormLineWidth() {
        return mFormLineWidth;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getYEntrySpace() {
        return mYEntrySpace;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public float getFormToTextSpace() {
        return mFormToTextSpace;
    }

    public void setFormToTextSpace(float space) {
        this.mFormToTextSpace = space;
    }

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }

    public boolean isWordWrapEnabled() {
        return mWordWrapEnabled;
    }
}
