// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ViewPortHandler (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/** The chart's drawing area (content rect inside the offsets) and its touch (zoom/drag) matrix. */
public class ViewPortHandler {

    protected final Matrix mMatrixTouch = new Matrix();
    protected RectF mContentRect = new RectF();
    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mTransX = 0f;
    private float mTransY = 0f;
    protected final float[] matrixBuffer = new float[9];

    public void setChartDimens(float width, float height) {
        float offsetLeft = this.offsetLeft();
        float offsetTop = this.offsetTop();
        float offsetRight = this.offsetRight();
        float offsetBottom = this.offsetBottom();
        mChartHeight = height;
        mChartWidth = width;
        restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    public boolean hasChartDimens() {
        return mChartHeight > 0 && mChartWidth > 0;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    /** Takes the touch matrix and reads back its scale and translation. */
    public Matrix refresh(Matrix newMatrix) {
        // The touch matrix is stored exactly as given, with no clamping of its scale or
        // translation. Only the scale values read back into mScaleX and mScaleY are limited. The
        // library's refresh instead limits scale and translation inside the matrix itself, hands
        // the limited matrix back through its argument, and takes the chart view to invalidate.
        mMatrixTouch.set(newMatrix);
        mMatrixTouch.getValues(matrixBuffer);
        mTransX = matrixBuffer[Matrix.MTRANS_X];
        mTransY = matrixBuffer[Matrix.MTRANS_Y];
        mScaleX = Math.min(Math.max(mMinScaleX, matrixBuffer[Matrix.MSCALE_X]), mMaxScaleX);
        mScaleY = Math.max(1f, matrixBuffer[Matrix.MSCALE_Y]);
        return mMatrixTouch;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    /** Largest zoom allowed on the x-axis (0 means no limit); re-applies the touch matrix. */
    public void setMaximumScaleX(float xScale) {
        if (xScale == 0f)
            xScale = Float.MAX_VALUE;
        mMaxScaleX = xScale;
        refresh(new Matrix(mMatrixTouch));
    }

    /** Smallest zoom allowed on the x-axis (at least 1); re-applies the touch matrix. */
    public void setMinimumScaleX(float xScale) {
        if (xScale < 1f)
            xScale = 1f;
        mMinScaleX = xScale;
        refresh(new Matrix(mMatrixTouch));
    }

    public float getMinScaleX() {
        return mMinScaleX;
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    public boolean isInBounds(float x, float y) {
        return isInBoundsX(x) && isInBoundsY(y);
    }

    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    public boolean isInBoundsY(float y) {
        return isInBoundsTop(y) && isInBoundsBottom(y);
    }

    public boolean isInBoundsLeft(float x) {
        return mContentRect.left <= x + 1;
    }

    public boolean isInBoundsRight(float x) {
        x = (float) ((int) (x * 100.f)) / 100.f;
        return mContentRect.right >= x - 1;
    }

    public boolean isInBoundsTop(float y) {
        return mContentRect.top <= y;
    }

    public boolean isInBoundsBottom(float y) {
        y = (float) ((int) (y * 100.f)) / 100.f;
        return mContentRect.bottom >= y;
    }

    /** The zoom range on the x-axis: from minScaleX (at least 1) to maxScaleX. */
    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        if (minScaleX < 1f)
            minScaleX = 1f;
        if (maxScaleX == 0f)
            maxScaleX = Float.MAX_VALUE;
        mMinScaleX = minScaleX;
        mMaxScaleX = maxScaleX;
        refresh(new Matrix(mMatrixTouch));
    }

    /** Whether no zoom in applies: the scale is the smallest allowed and that is 1. */
    public boolean isFullyZoomedOut() {
        return !(mScaleX > mMinScaleX || mMinScaleX > 1f) && !(mScaleY > 1f);
    }
}
