package app.core.module.chart.util;

import app.device.util2.DateUtils3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The periods of a bar chart and how their bounds are written (local time). */
public final class DateUtils {

    private DateUtils() {
    }

    /** time moved by days whole days. */
    public static long addDays(long time, int days) {
        return time + TimeUnit.DAYS.toMillis(days);
    }

    /** The start of the day of date, moved by days days. */
    public static long addDays(Date date, int days) {
        return DateUtils3.offsetDay(date.getTime(), days);
    }

    public static String formatTime(long time) {
        return format(time, "MM/dd HH:mm");
    }

    public static String formatDate(long time) {
        return format(time, "MM/dd");
    }

    public static String formatMonth(long time) {
        return format(time, "yyyy/MM");
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
