/*
 * Loads a drawable resource at a given pixel size by decoding it as a bitmap and scaling it, and
 * falls back to the unscaled drawable when it cannot be decoded.
 */
package app.device.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableScaleUtils {
    public static Drawable scaleDrawable(Context context, int resId, int width, int height) {
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        Drawable resultDrawable;
        // BitmapFactory returns null for resources it cannot decode, such as XML drawables, and
        // those come back at their own size.
        if (bitmap != null) {
            Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, width, height,
                    true);
            resultDrawable = new BitmapDrawable(scaleBitmap);
            final BitmapDrawable bd = (BitmapDrawable) resultDrawable;
            if (bd.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
                bd.setTargetDensity(context.getResources().getDisplayMetrics());
            }
        } else {
            resultDrawable = context.getDrawable(resId);
        }
        return resultDrawable;
    }
}
