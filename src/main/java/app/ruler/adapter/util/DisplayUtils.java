/*
 * Converts between dp and pixels using the system display density, and reads or logs the screen
 * size in pixels through the window manager.
 */
package app.ruler.adapter.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.WindowManager;

import app.core.common.base.context.AppContext;

public class DisplayUtils {

    /**
     * Adding 0.5 before the int cast rounds to nearest: at density 2.75, 10 dp gives 27.5 + 0.5 =
     * 28 px, and pxToDp(28) gives 10.18 + 0.5, cast to 10.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns (0, 0) when there is no application context or no window manager. getMetrics reports
     * the area available to the app, which can be smaller than the full panel that getRealMetrics
     * measures in logRealMetrics.
     */
    public static Pair<Integer,Integer> getScreenSize() {
        Context appContext = AppContext.get();
        if (appContext == null) {
            return new Pair<>(0,0);
        }
        WindowManager windowManager  = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
           int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            int densityDPI = dm.densityDpi;
            float density = dm.density;
            float scaledDensity = dm.scaledDensity;
            Log.d("display", "widthPixels = " + widthPixels + "," + "heightPixels = " + heightPixels + "\n"
            + "," + "densityDpi = " + densityDPI + "\n"
            + "," + "density = " + density + "," + "scaledDensity = " + scaledDensity);

            return new Pair<>(widthPixels,heightPixels);
        }
        return new Pair<>(0,0);
    }

    /**
     * Only logs; the context is used without a null check, unlike getScreenSize, which falls back
     * to (0, 0).
     */
    public static void logRealMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(dm);

            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            int densityDPI = dm.densityDpi;
            float density = dm.density;
            float scaledDensity = dm.scaledDensity;
            Log.d("display", "widthPixels = " + widthPixels + "," + "heightPixels = " + heightPixels + "\n"
                    + "," + "densityDpi = " + densityDPI + "\n"
                    + "," + "density = " + density + "," + "scaledDensity = " + scaledDensity);
        }
    }


}
