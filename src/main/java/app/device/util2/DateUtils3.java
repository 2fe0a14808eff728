package app.device.util2;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils3 {

    /**
     * The device's time zone in the cloud's form, its standard offset from UTC, e.g. "GMT+08:00"
     * or "GMT-03:30".
     */
    public static String getTimeZone() {
        int offsetMinutes = TimeZone.getDefault().getRawOffset() / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", offsetMinutes >= 0 ? "+" : "-",
                Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * True for a whole number, optionally signed ("12", "-3"); null, "" and decimals are false.
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("-?\\d+");
    }

    /**
     * The value with at most one decimal, and none when it is whole: 21.0 gives "21", 21.46 "21.5".
     */
    public static String formatFloat(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }

    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    private static long shift(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }

    public static long addDays(Date date, int days) {
        return shift(date, Calendar.DAY_OF_MONTH, days);
    }

    public static long addWeeks(Date date, int weeks) {
        return shift(date, Calendar.WEEK_OF_YEAR, weeks);
    }

    public static long addMonths(Date date, int months) {
        return shift(date, Calendar.MONTH, months);
    }

    public static long addYears(Date date, int years) {
        return shift(date, Calendar.YEAR, years);
    }

    /**
     * Midnight (local time) of the day that lies days after the day of timeMillis.
     */
    public static long offsetDay(long timeMillis, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    public static long getDayStart(long timeMillis, int days) {
        return offsetDay(timeMillis, days);
    }

    public static long shiftDays(long timeMillis, int days) {
        return offsetDay(timeMillis, days);
    }

    public static long offsetDate(Date date, int days) {
        return offsetDay(date.getTime(), days);
    }

    public static long getDateStart(Date date, int days) {
        return offsetDay(date.getTime(), days);
    }

    public static long dayStartShifted(Date date, int days) {
        return offsetDay(date.getTime(), days);
    }

    /**
     * Midnight of today for the home positionId; the home keeps the phone's time zone.
     */
    public static long getTodayStart(String positionId) {
        return offsetDay(now(), 0);
    }

    public static long todayStart(String positionId) {
        return getTodayStart(positionId);
    }

    public static long getPositionTime(String positionId) {
        return getTodayStart(positionId);
    }

    /**
     * Start of the seven-day window that ends with today: midnight six days ago.
     */
    public static long getWeekStart(String positionId) {
        return offsetDay(now(), -6);
    }

    public static long weekStart(String positionId) {
        return getWeekStart(positionId);
    }

    /**
     * The value rounded to two decimals, half up.
     */
    public static float formatValue(float value) {
        return new java.math.BigDecimal(Float.toString(value)).setScale(2, java.math.RoundingMode.HALF_UP).floatValue();
    }

    public static long getDayStartOffset(Date date, int days) {
        return offsetDay(date.getTime(), days);
    }

    /**
     * Midnight of the given day of the month that date falls in.
     */
    public static long getMonthStart(Date date, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(offsetDay(date.getTime(), 0));
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return calendar.getTimeInMillis();
    }

    public static long getMonthAligned(Date date, int dayOfMonth) {
        return getMonthStart(date, dayOfMonth);
    }

    /**
     * Midnight of the first day of the month that lies months after the month of date.
     */
    public static long getMonthStartOffset(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getMonthStart(date, 1));
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    /**
     * The start of the slot of days days that holds date, slots counted from the first day of
     * the year; for one-day slots that is midnight of date.
     */
    public static long getDayAligned(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(offsetDay(date.getTime(), 0));
        if (days > 1) {
            calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_YEAR) - 1) % days));
        }
        return calendar.getTimeInMillis();
    }
}
