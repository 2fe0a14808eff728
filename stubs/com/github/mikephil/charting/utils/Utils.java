// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.Utils (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class Utils {

    private static final Rect mCalcTextSizeRect = new Rect();

    /** Converts density-independent pixels to pixels with the display's density. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Converts pixels to density-independent pixels with the display's density. */
    public static float convertPixelsToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    /** Width of the text drawn with the paint. */
    public static int calcTextWidth(Paint paint, String demoText) {
        return (int) paint.measureText(demoText);
    }

    /** Height of the text's bounds drawn with the paint. */
    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = mCalcTextSizeRect;
        r.set(0, 0, 0, 0);
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    /** Line height of the paint's font. */
    public static float getLineHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /** Rounds the number to its first significant digit, e.g. 1234 gives 1000, 0.0567 gives 0.06. */
    public static float roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0)
            return 0;
        final float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        final int pw = 1 - (int) d;
        final float magnitude = (float) Math.pow(10, pw);
        final long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    /** Number of decimals needed to show the number, e.g. 0.25 needs 1. */
    public static int getDecimals(float number) {
        float i = roundToNextSignificant(number);
        if (Float.isInfinite(i))
            return 0;
        return (int) Math.ceil(-Math.log10(i)) + 2;
    }

    /** Next representable float above d (used to make an axis include its maximum). */
    public static double nextUp(double d) {
        if (d == Double.POSITIVE_INFINITY)
            return d;
        return Math.nextUp(d);
    }

    /**
     * Draws one x-axis label at (x, y): anchor gives the point of the text box that sits there
     * (0.5, 0 = top centre), the text is rotated by angleDegrees around it.
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float drawOffsetY = -metrics.ascent - lineHeight * anchor.y;
        Paint.Align originalTextAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.CENTER);
        float drawX = x - paint.measureText(text) * (anchor.x - 0.5f);
        if (angleDegrees != 0f) {
            int save = c.save();
            c.rotate(angleDegrees, x, y);
            c.drawText(text, drawX, y + drawOffsetY, paint);
            c.restoreToCount(save);
        } else {
            c.drawText(text, drawX, y + drawOffsetY, paint);
        }
        paint.setTextAlign(originalTextAlign);
    }
}
