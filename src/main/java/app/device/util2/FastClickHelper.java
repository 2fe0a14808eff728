package app.device.util2;

import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.WeakHashMap;

import app.arms.base.util.context.AppContextHolder;

/**
 * Number parsing for values that arrive as text from devices and logs; a null or unparsable text
 * gives 0 instead of throwing.
 */
public class FastClickHelper {

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0f;
        }
    }

    public static float parseNumber(String value) {
        return parseFloat(value);
    }

    /** True when the value has at most one decimal, so its plain text form can be shown as is. */
    public static boolean isPlainValue(double value) {
        return value * 10 == Math.rint(value * 10);
    }

    public static final long CLICK_INTERVAL = 500;

    public static final Map<Object, Long> LAST_CLICK_TIMES = new WeakHashMap<>();

    /**
     * True when the same key (a view, a listener, a screen) was clicked less than CLICK_INTERVAL
     * ago, so the caller drops the click; otherwise the click is recorded and false returned.
     */
    public static synchronized boolean isFastClick(Object key) {
        long now = System.currentTimeMillis();
        Long last = LAST_CLICK_TIMES.get(key);
        if (last != null && now - last < CLICK_INTERVAL) {
            return true;
        }
        LAST_CLICK_TIMES.put(key, now);
        return false;
    }

    public static final String[] SIZE_UNITS = {"", "B", "KB", "MB", "GB", "TB"};

    /**
     * A size given in the unit at unitIndex (1 B, 2 KB, 3 MB, 4 GB, 5 TB) as text with at most two
     * decimals and its unit, moving up a unit while the value reaches 1024: 2048 at MB gives "2GB".
     */
    public static String formatSize(float size, int unitIndex) {
        int index = Math.max(1, Math.min(unitIndex, SIZE_UNITS.length - 1));
        while (size >= 1024 && index < SIZE_UNITS.length - 1) {
            size /= 1024;
            index++;
        }
        return new DecimalFormat("0.##").format(size) + SIZE_UNITS[index];
    }

    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0d;
        }
    }

    public static double toNumber(String value) {
        return parseDouble(value);
    }

    public static boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A whole number from text that may also be written with decimals ("50" or "50.0" give 50);
     * a null or unparsable text gives 0.
     */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return (int) parseDouble(value);
        }
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return (long) parseDouble(value);
        }
    }

    public static long toSeconds(String value) {
        return toLong(value);
    }

    public static int getInt(String value) {
        return toInt(value);
    }

    public static int getIntOrDefault(String value, int defaultValue) {
        return isNumber(value) ? toInt(value) : defaultValue;
    }

    public static int parseVersion(String value) {
        return toInt(value);
    }

    public static void showToastMessage(String message) {
        Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
