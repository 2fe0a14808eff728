/*
 * Static helpers that load a typeface from the app's asset folder and apply it to a Paint or
 * TextView. Each call creates a fresh Typeface from the asset path, and nothing is cached. A null
 * target returns early, and any failure while loading or applying is caught with its stack trace
 * printed, leaving the previous typeface in place.
 */
package app.chart.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontHelper {

    /**
     * A Paint carries no context, so the caller supplies one for the asset manager; a null context
     * throws inside the try and is caught.
     */
    public static void setPaintFont(Context context, Paint paint) {
        if (paint == null) {
            return;
        }
        // A missing or unreadable asset makes createFromAsset throw a runtime exception, which the
        // catch below absorbs.
        try {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "font/D-DIN.otf");
            paint.setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDinFont(TextView textView) {
        if (textView == null) {
            return;
        }
        try {
            Typeface font = Typeface.createFromAsset(textView.getContext().getAssets(), "font/D-DIN.otf");
            textView.setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setKmediumFont(TextView textView) {
        if (textView == null) {
            return;
        }
        try {
            Typeface font = Typeface.createFromAsset(textView.getContext().getAssets(), "font/Kmedium.ttf");
            textView.setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLantingFont(TextView textView) {
        if (textView == null) {
            return;
        }
        try {
            Typeface font = Typeface.createFromAsset(textView.getContext().getAssets(), "font/MI_LanTing_Bold_Min.ttf");
            textView.setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDinExpBoldFont(TextView textView) {
        if (textView == null) {
            return;
        }
        try {
            Typeface font = Typeface.createFromAsset(textView.getContext().getAssets(), "font/D-DINExp-Bold.otf");
            textView.setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
