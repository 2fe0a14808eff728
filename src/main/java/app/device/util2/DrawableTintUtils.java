package app.device.util2;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tinting drawables and drawing them into bitmaps.
 */
public class DrawableTintUtils {

    /**
     * A tinted copy of the drawable: the drawable is mutated first, so other users of the same
     * resource keep their colours. A null drawable gives null.
     */
    public static Drawable tint(Drawable drawable, ColorStateList colors) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    /**
     * The drawable drawn into a bitmap of its intrinsic size (1x1 when it has none); a bitmap
     * drawable gives its own bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }
}
