// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.Transformer (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/** Maps chart values to pixels: value matrix, then the viewport's touch matrix, then the offsets. */
public class Transformer {

    protected Matrix mMatrixValueToPx = new Matrix();
    protected Matrix mMatrixOffset = new Matrix();
    protected ViewPortHandler mViewPortHandler;
    private final Matrix mPixelToValueMatrixBuffer = new Matrix();
    private final float[] ptsBuffer = new float[2];

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    /** Scales the value range onto the content rect (y grows upwards). */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleX = mViewPortHandler.contentWidth() / deltaX;
        float scaleY = mViewPortHandler.contentHeight() / deltaY;
        if (Float.isInfinite(scaleX))
            scaleX = 0;
        if (Float.isInfinite(scaleY))
            scaleY = 0;
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    public void prepareMatrixOffset(boolean inverted) {
        mMatrixOffset.reset();
        if (!inverted)
            mMatrixOffset.postTranslate(mViewPortHandler.offsetLeft(),
                    mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
        else {
            mMatrixOffset.setTranslate(mViewPortHandler.offsetLeft(), -mViewPortHandler.offsetTop());
            mMatrixOffset.postScale(1.0f, -1.0f);
        }
    }

    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.getMatrixTouch().mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    public void pathValueToPixel(Path path) {
        path.transform(mMatrixValueToPx);
        path.transform(mViewPortHandler.getMatrixTouch());
        path.transform(mMatrixOffset);
    }

    public void rectValueToPixel(RectF r) {
        mMatrixValueToPx.mapRect(r);
        mViewPortHandler.getMatrixTouch().mapRect(r);
        mMatrixOffset.mapRect(r);
    }

    public void rectToPixelPhase(RectF r, float phaseY) {
        r.top *= phaseY;
        r.bottom *= phaseY;
        rectValueToPixel(r);
    }

    public void pixelsToValue(float[] pixels) {
        Matrix tmp = mPixelToValueMatrixBuffer;
        tmp.reset();
        mMatrixOffset.invert(tmp);
        tmp.mapPoints(pixels);
        mViewPortHandler.getMatrixTouch().invert(tmp);
        tmp.mapPoints(pixels);
        mMatrixValueToPx.invert(tmp);
        tmp.mapPoints(pixels);
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        ptsBuffer[0] = x;
        ptsBuffer[1] = y;
        pixelsToValue(ptsBuffer);
        return MPPointD.getInstance(ptsBuffer[0], ptsBuffer[1]);
    }

    public MPPointD getPixelForValues(float x, float y) {
        ptsBuffer[0] = x;
        ptsBuffer[1] = y;
        pointValuesToPixel(ptsBuffer);
        return MPPointD.getInstance(ptsBuffer[0], ptsBuffer[1]);
    }
}
