package app.media.picker.core.engine.util;

import android.graphics.BitmapFactory;

/**
 * Picks the power-of-two sample size for decoding an image no smaller than a requested size.
 */
public class SampleSizeCalc {

    /**
     * Options must hold the image bounds (a decode with inJustDecodeBounds). The result is the
     * largest power of two that keeps both halved sides at or above the requested width and height.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
