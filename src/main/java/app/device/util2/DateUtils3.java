package app.device.util2;

import android.content.Context;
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

    /**
     * The time zone with the given id ("Asia/Shanghai", "GMT+08:00"); an unknown id gives GMT.
     */
    /**
     * A zone's offset from UTC in minutes, in the form of getTimeZone().
     */
    public static String formatTimeZone(int offsetMinutes) {
        return String.format(Locale.US, "GMT%s%02d:%02d", offsetMinutes >= 0 ? "+" : "-",
                Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60);
    }

    public static TimeZone getTimeZone(String timeZoneId) {
        return TimeZone.getTimeZone(timeZoneId);
    }

    /**
     * The readable name of the time zone with the given id, in the phone's language.
     */
    public static String getDisplayName(String timeZoneId) {
        return getTimeZone(timeZoneId).getDisplayName(Locale.getDefault());
    }

    /**
     * The time zone of the home positionId, in the form of getTimeZone(); the home keeps the
     * phone's time zone.
     */
    public static String getTimeZoneName(String positionId) {
        return getTimeZone();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    public static String format(long timeMillis, String pattern) {
        return formatTime(timeMillis, pattern);
    }

    public static String format(Date date, String pattern) {
        return formatTime(date.getTime(), pattern);
    }

    /**
     * Month and day, e.g. "03/25".
     */
    public static String formatDate(Date date) {
        return formatTime(date.getTime(), "MM/dd");
    }

    /**
     * Date and time to the second, e.g. "2020-03-25 14:05:09" (for logs).
     */
    public static String formatDate(long timeMillis) {
        return formatTime(timeMillis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The date in the phone's date format.
     */
    public static String formatDate(Context context, long timeMillis) {
        return android.text.format.DateFormat.getDateFormat(context).format(new Date(timeMillis));
    }

    /**
     * A time for display: hours and minutes ("14:05") when it is today, else the date in the
     * phone's date format.
     */
    public static String formatTime(Context context, long timeMillis) {
        if (offsetDay(timeMillis, 0) == offsetDay(now(), 0)) {
            return formatTime(timeMillis);
        }
        return formatDate(context, timeMillis);
    }

    /**
     * Hours and minutes, e.g. "14:05".
     */
    public static String formatTime(long timeMillis) {
        return formatTime(timeMillis, "HH:mm");
    }

    /**
     * A duration of millis milliseconds as minutes and seconds, "01:05", or with hours,
     * "1:01:05", when it lasts an hour or more.
     */
    /**
     * A minute or second count as two digits ("05", "12").
     */
    public static String formatTimeUnit(int value) {
        return String.format(Locale.ENGLISH, "%02d", value);
    }

    public static String formatDuration(Context context, long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDuration(Context context, int millis) {
        return formatDuration(context, (long) millis);
    }

    /**
     * A duration of seconds as text, "01:30" or with hours "1:01:30" (as formatDuration).
     */
    public static String formatSeconds(Context context, int seconds) {
        return formatDuration(context, seconds * 1000L);
    }

    /**
     * An interval of seconds as the interval pickers show it: "30s", "1min", "2min30s".
     */
    public static String formatTimeInterval(Context context, long seconds) {
        long minutes = seconds / 60;
        long rest = seconds % 60;
        if (minutes == 0) {
            return rest + "s";
        }
        return rest > 0 ? minutes + "min" + rest + "s" : minutes + "min";
    }

    /**
     * The month of date, 0 for January to 11 for December.
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * The short weekday name of date in the phone's language, e.g. "Mon".
     */
    public static String getWeekday(Date date) {
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
    }

    /**
     * The number of the (local) day that lies days after the day of timeMillis, counted from
     * 1970-01-01; later days have larger numbers.
     */
    public static long toDayIndex(long timeMillis, int days) {
        long dayStart = offsetDay(timeMillis, days);
        return (dayStart + TimeZone.getDefault().getOffset(dayStart)) / 86400000L;
    }

    /** A length of time in milliseconds as whole days (a service authorisation's duration). */
    public static long toDays(long millis) {
        return millis / 86400000L;
    }

    /**
     * True for a number, whole or decimal, optionally signed ("12", "-3.5"); null and "" are
     * false.
     */
    public static boolean isValidNumber(String text) {
        return text != null && text.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * True for a number with a decimal point ("25.5", "-0.5"), or a whole number; null is false.
     */
    public static boolean isDecimal(String text) {
        return isValidNumber(text);
    }

    /** A measured value as the home header shows it, with one decimal, e.g. 23.5 or 74.3. */
    public static String formatNumber(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * The number text (whole or with decimals), or 0 when it is not a number.
     */
    public static double parseNumber(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The whole number text, or 0 when it is not one.
     */
    public static int parseInt(String text) {
        if (!isNumeric(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The value as an int, 0 when it is not a number.
     */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A name the cloud accepts: no emoji or other symbol characters, no control characters.
     */
    public static boolean isValidName(String name) {
        if (name == null) {
            return false;
        }
        for (int i = 0; i < name.length(); ) {
            int codePoint = name.codePointAt(i);
            int type = Character.getType(codePoint);
            if (type == Character.OTHER_SYMBOL || type == Character.SURROGATE || type == Character.PRIVATE_USE
                    || Character.isISOControl(codePoint) || Character.isSupplementaryCodePoint(codePoint)) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }

    public static boolean isNameValid(String name) {
        return isValidName(name);
    }

    public static boolean isInvalidName(String name) {
        return !isValidName(name);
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

    /** A time in ms in a date pattern ("yyyy-MM", "MM-dd"). */
    public static String formatDate(long timeMillis, String pattern) {
        return formatTime(timeMillis, pattern);
    }

    /** The start of the Monday of the week of a time in ms. */
    public static long getWeekStart(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return calendar.getTimeInMillis();
    }

    /** The start of the Sunday of the week of a time in ms. */
    public static long getWeekEnd(long timeMillis) {
        return offsetDay(getWeekStart(timeMillis), 6);
    }

    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * The time text in the given pattern as milliseconds; 0 when the text does not match it.
     */
    public static long parseTime(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0L;
        }
    }

    /**
     * The current time in the given pattern.
     */
    public static String getCurrentTime(String pattern) {
        return formatTime(now(), pattern);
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
     * The value as text, rounded to two decimals (half up), without trailing zeros: 2.5 gives
     * "2.5", 21.0 "21", 3.14159 "3.14".
     */
    public static String formatValue(float value) {
        return formatValue(Double.parseDouble(Float.toString(value)), 2);
    }

    /**
     * The value as text, rounded to one decimal (half up), without a trailing zero: 21.46 gives
     * "21.5", 21.0 "21".
     */
    public static String formatValueAlt(float value) {
        return formatValue(Double.parseDouble(Float.toString(value)), 1);
    }

    public static String formatValueAlt(double value) {
        return formatValue(value, 1);
    }

    private static String formatValue(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return new java.math.BigDecimal(Double.toString(value)).setScale(scale, java.math.RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * The value rounded to two decimals, half up: what formatValue shows.
     */
    public static double roundValue(double value) {
        return new java.math.BigDecimal(Double.toString(value)).setScale(2, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The value rounded to one decimal, half up: what formatValueAlt shows.
     */
    public static double roundValueAlt(double value) {
        return new java.math.BigDecimal(Double.toString(value)).setScale(1, java.math.RoundingMode.HALF_UP).doubleValue();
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

    /**
     * The time zone with the given id; an empty or unknown id gives GMT.
     */
    public static TimeZone parseTimeZone(String timeZoneId) {
        return getTimeZone(timeZoneId == null ? "" : timeZoneId);
    }

    /**
     * The standard offset of the time zone with the given id as a label, e.g. "GMT+08:00".
     */
    public static String getTimeZoneLabel(String timeZoneId) {
        int offsetMinutes = parseTimeZone(timeZoneId).getRawOffset() / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", offsetMinutes >= 0 ? "+" : "-",
                Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60);
    }

    /**
     * The time in one of the display styles (7: date and time to the minute), in the time zone
     * with the given id; an empty id uses the phone's time zone.
     */
    public static String formatTime(long timeMillis, int style, String timeZoneId) {
        String pattern = style == 7 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (!TextUtils.isEmpty(timeZoneId)) {
            format.setTimeZone(parseTimeZone(timeZoneId));
        }
        return format.format(new Date(timeMillis));
    }

    /**
     * A remark or name text the cloud accepts (see isValidName).
     */
    public static boolean isValidText(String text) {
        return isValidName(text);
    }

    /**
     * An account that is a phone number: digits only, with an optional leading "+".
     */
    public static boolean isPhoneNumber(String account) {
        return account != null && account.matches("\\+?\\d{5,20}");
    }

    /**
     * A phone number with its middle digits hidden, e.g. 138****5678.
     */
    public static String formatPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.length() < 7) {
            return phoneNumber;
        }
        int end = phoneNumber.length() - 4;
        StringBuilder builder = new StringBuilder(phoneNumber.substring(0, 3));
        for (int i = 3; i < end; i++) {
            builder.append('*');
        }
        return builder.append(phoneNumber.substring(end)).toString();
    }

    /**
     * An account that is an e-mail address: text, "@", and a domain with a ".".
     */
    public static boolean isEmail(String account) {
        return account != null && account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /**
     * An e-mail address with the name part hidden but its first letter, e.g. a***@example.com.
     */
    public static String formatEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        return email.charAt(0) + "***" + email.substring(at);
    }

    /**
     * The time stamp moved to the wall-clock time of the given GMT offset ("+8", "-05:00", null for
     * GMT), so that formatting it in the phone's own zone shows the time at that place.
     */
    public static Date toZonedTime(long timeStamp, String zoneOffset) {
        TimeZone zone = TimeZone.getTimeZone("GMT" + (zoneOffset == null ? "" : zoneOffset));
        return new Date(timeStamp + zone.getOffset(timeStamp) - TimeZone.getDefault().getOffset(timeStamp));
    }

    /**
     * A position's time zone as shown beside an event time, e.g. "GMT+8"; empty when unknown.
     */
    public static String formatZoneName(String timeZone) {
        if (TextUtils.isEmpty(timeZone)) {
            return "";
        }
        return timeZone.toUpperCase(Locale.ROOT).startsWith("GMT") ? timeZone : "GMT" + timeZone;
    }

    /** Whether text holds a CJK unified ideograph (a Chinese character). */
    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return true;
            }
        }
        return false;
    }

    /** Whether the account is a mainland mobile number (as the login's account check reads it). */
    public static boolean isPhoneAccount(String account) {
        return com.drabevan.external.utils.ValidatorUtilsKt.isChiMobileNO(account);
    }

    /** Whether the account is an e-mail address (as the login's account check reads it). */
    public static boolean isEmailAccount(String account) {
        return app.login.validate.AccountTypeUtils.isEmailAddress(account);
    }
}
