/*
 * Sets a typeface loaded from a fixed asset path on a TextView or a Paint, with one method per
 * font file.
 */
package app.ruler.adapter.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {
    /**
     * A null paint is ignored, but context is used without a check. Any failure to load the asset
     * is caught and printed, leaving the previous typeface in place.
     */
    public static void applyDinFontToPaint(Context context,Paint paint)  {
        if(paint == null){
            return;
        }
        try {
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/D-DIN.otf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new Typeface from the asset, so applying a font to many views loads the
     * file once per view; the view's own context supplies the assets.
     */
    public static void applyDinFont(TextView textView)  {
        if(textView == null){
            return;
        }
        try {
            textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), "font/D-DIN.otf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyKmediumFont(TextView textView)  {
        if(textView == null){
            return;
        }
        try {
            textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), "font/Kmedium.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyLanTingFont(TextView textView)  {
        if(textView == null){
            return;
        }
        try {
            textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), "font/MI_LanTing_Bold_Min.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyDinExpBoldFont(TextView textView)  {
        if(textView == null){
            return;
        }
        try {
            textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), "font/D-DINExp-Bold.otf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
