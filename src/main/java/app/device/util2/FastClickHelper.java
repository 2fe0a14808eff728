package app.device.util2;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Map;
import java.util.WeakHashMap;

import com.evririo.aqara.R;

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

    /**
     * The value as text with the given number of decimals (half-up), e.g. (12.345f, 1) gives "12.3".
     */
    public static String formatFloat(float value, int precision) {
        return new BigDecimal(Float.toString(value)).setScale(precision, RoundingMode.HALF_UP).toPlainString();
    }

    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0d;
        }
    }

    /** The step parsed as a float; defaultValue when it is empty or not a number. */
    public static float parseStep(String step, float defaultValue) {
        try {
            return Float.parseFloat(step);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The value parsed as a float; defaultValue when it is empty or not a number. */
    public static float parseFloatOrDefault(String value, float defaultValue) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return defaultValue;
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

    /** The value parsed as a long; 0 when it is not a number. */
    public static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return (long) parseDouble(value);
        }
    }

    /**
     * A light level text (brightness in percent, 0 to 100) as the brightness bar's progress; 0 when
     * it is not a number.
     */
    public static int lightLevelToProgress(String lightLevel) {
        return toInt(lightLevel);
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

    public static void showToast(String message) {
        showToastMessage(message);
    }

    /** True when the value has no fraction, so it can be shown as a whole number. */
    public static boolean isWhole(double value) {
        return value == Math.floor(value);
    }

    /** Whether the app may draw the floating window over other apps. */
    public static boolean hasPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(AppContextHolder.getContext());
    }

    /** Opens the system page where the user allows this app to draw over other apps. */
    public static void requestPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + AppContextHolder.getContext().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    /** Writes an error the user was shown to the log. */
    public static void reportError(String message) {
        android.util.Log.e("ErrorReport", String.valueOf(message));
    }

    public static int toMinutes(String time) {
        if (time == null) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        return parseInt(normalizeHour(parts[0])) * 60 + (parts.length > 1 ? parseInt(parts[1].trim()) : 0);
    }

    /**
     * Closes a row that was swiped open: its item view is scrolled back to the start.
     */
    public static void resetSwipe(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.scrollTo(0, 0);
    }

    /**
     * The position id to save with a new scene: the given id, or "" when there is none.
     */
    public static String normalizePositionId(String positionId) {
        return positionId == null ? "" : positionId;
    }

    /**
     * The hour part of a time text without any label in front of it ("next day" before the end of
     * a period that runs past midnight): only its digits, "次日06" gives "06".
     */
    public static String normalizeHour(String hour) {
        if (hour == null) {
            return "";
        }
        return hour.replaceAll("[^0-9]", "");
    }

    /**
     * Minutes from start to end, both "HH:mm" in the same day (a label before the hour, such as
     * "next day", is skipped): below 0 when end comes before start (the period runs past
     * midnight), 0 when they are equal or missing.
     */
    public static int compareTime(String start, String end) {
        if (start == null || end == null) {
            return 0;
        }
        return toMinutes(end) - toMinutes(start);
    }

    /** 1 mg/m³ = 436.3 ppb (as in UnitConverter); a TVOC reading in ppb as mg/m³ with two decimals. */
    public static float toVocValue(double ppb) {
        return BigDecimal.valueOf(ppb / 436.3).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /** A TVOC value stored in ppb, shown in mg/m³ (as toVocValue). */
    public static float toDecimal(int ppb) {
        return toVocValue(ppb);
    }

    /** A TVOC value picked in mg/m³ (text) as the ppb text it is stored in; the inverse of toVocValue. */
    public static String parseValue(String mgPerM3) {
        return String.valueOf(Math.round(parseDouble(mgPerM3) * 436.3));
    }

    public static final float[] VOC_LEVEL_LIMITS = {0.3f, 1f, 3f, 10f};

    /**
     * The air quality name of a TVOC concentration in mg/m³, by the usual five bands: below 0.3
     * excellent, below 1 good, below 3 fair, below 10 poor, else bad.
     */
    public static String getVocLevel(float mgPerM3) {
        int[] names = {R.string.characteristic_voc_excellent, R.string.characteristic_voc_good,
                R.string.characteristic_voc_fair, R.string.characteristic_voc_poor, R.string.characteristic_voc_bad};
        int level = 0;
        while (level < VOC_LEVEL_LIMITS.length && mgPerM3 >= VOC_LEVEL_LIMITS[level]) {
            level++;
        }
        return AppContextHolder.getContext().getString(names[level]);
    }

    public static double toDouble(int value) {
        return value;
    }

    /** The value rounded down to one decimal. */
    public static double floorToTenth(double value) {
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.FLOOR).doubleValue();
    }

    /** value + step in decimal arithmetic, so repeated steps of 0.1 don't gather binary rounding error. */
    public static double addStep(double value, double step) {
        return BigDecimal.valueOf(value).add(BigDecimal.valueOf(step)).doubleValue();
    }

    /** A colour from "#RRGGBB" or "#AARRGGBB" text; a null or unparsable text gives 0. */
    public static int parseColor(String value) {
        try {
            return Color.parseColor(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The value rounded to two decimals, dropping float noise such as 11.999999 before truncation. */
    public static float normalize(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /** The whole-number part of the value. */
    public static int toWholeNumber(float value) {
        return (int) value;
    }

    /**
     * The key of a trigger or action definition id, the part after its last '.':
     * "TD.app.timer.timer" gives "timer"; null gives "".
     */
    public static String getDefinitionKey(String definitionId) {
        if (definitionId == null) {
            return "";
        }
        return definitionId.substring(definitionId.lastIndexOf('.') + 1);
    }

    /** The action type of a definition id (the ring page's name for getDefinitionKey). */
    public static String getActionType(String definitionId) {
        return getDefinitionKey(definitionId);
    }

    /** Calendar day constants for Monday..Sunday, in that order. */
    private static final int[] WEEK_DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    /**
     * The text of a set of week days given as indexes 0 (Monday) .. 6 (Sunday): "Everyday" for all
     * seven, "Workday" for Monday to Friday, else the short day names joined by commas.
     */
    private static String formatDays(Context context, TreeSet<Integer> days) {
        if (days.size() == 7) {
            return context.getString(R.string.everyday);
        }
        if (days.size() == 5 && days.first() == 0 && days.last() == 4) {
            return context.getString(R.string.workday);
        }
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        List<String> parts = new ArrayList<>();
        for (int day : days) {
            parts.add(names[WEEK_DAYS[day]]);
        }
        return TextUtils.join(", ", parts);
    }

    /**
     * The week-day field of a cron expression ("*" or "1,2,3"; 1 is Monday, 0 or 7 Sunday) as
     * text: every day, workdays or the day names.
     */
    public static String formatWeekdays(Context context, String cronDays) {
        TreeSet<Integer> days = new TreeSet<>();
        if (cronDays == null || cronDays.trim().isEmpty() || "*".equals(cronDays.trim()) || "?".equals(cronDays.trim())) {
            for (int i = 0; i < 7; i++) {
                days.add(i);
            }
        } else {
            for (String part : cronDays.split(",")) {
                int day = parseInt(part.trim()) % 7;
                days.add(day == 0 ? 6 : day - 1);
            }
        }
        return formatDays(context, days);
    }

    /**
     * The time of the start of a cron expression, "sec min hour " (or "min hour"), as "HH:mm":
     * "0 30 8 " gives "08:30".
     */
    public static String formatCronTime(String cronPrefix) {
        if (cronPrefix == null) {
            return "";
        }
        String[] parts = cronPrefix.trim().split("\\s+");
        int minute = parts.length >= 3 ? parseInt(parts[1]) : parts.length == 2 ? parseInt(parts[0]) : 0;
        int hour = parts.length >= 3 ? parseInt(parts[2]) : parts.length == 2 ? parseInt(parts[1]) : 0;
        return String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
    }

    /**
     * A period of time, its ends as the timer page writes them ("minute hour * * days"), as
     * "begin-end" text (e.g. "08:00-18:00"); "" when both ends are empty.
     */
    public static String formatTimeBand(Context context, String beginTimeBand, String endTimeBand) {
        if (TextUtils.isEmpty(beginTimeBand) && TextUtils.isEmpty(endTimeBand)) {
            return "";
        }
        return formatCronTime(beginTimeBand == null ? "" : beginTimeBand.split("\\*")[0]) + "-"
                + formatCronTime(endTimeBand == null ? "" : endTimeBand.split("\\*")[0]);
    }

    /**
     * The repeat days of a schedule given as seven flags, Sunday to Saturday (non-zero = repeats),
     * as text: every day, workdays or the day names; "" when no day is set.
     */
    public static String formatRepeatDays(Context context, int[] days) {
        TreeSet<Integer> set = new TreeSet<>();
        for (int i = 0; days != null && i < days.length && i < 7; i++) {
            if (days[i] != 0) {
                set.add((i + 6) % 7);
            }
        }
        return set.isEmpty() ? "" : formatDays(context, set);
    }

    /**
     * Opens the system's Wi-Fi settings, where the user switches networks by hand.
     */
    public static void openWifiSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Records that the user turned the privacy terms down: the cached agreement flag
     * ("agree_terms_privacy" in "share_data", as TermsPrivacyManager keeps it) becomes false.
     */
    public static void recordDisagree(Context context) {
        PrefsUtils.putPref(context, "agree_terms_privacy", false, "share_data");
    }

    private static boolean initialized;

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** Starts the click record afresh (nothing recorded yet) and marks it started. */
    public static synchronized void initialize() {
        LAST_CLICK_TIMES.clear();
        initialized = true;
    }

    /**
     * Forgets the recorded click times (on sign-in and sign-out), so no first click of the new
     * session counts as a repeat.
     */
    public static synchronized void reset(Context context) {
        LAST_CLICK_TIMES.clear();
    }
}
