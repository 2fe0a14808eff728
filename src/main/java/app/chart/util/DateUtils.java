/*
 * Answers calendar questions about epoch-millisecond times. Each method builds a fresh Calendar in
 * the default time zone and locale. The static methods forward to one shared Companion instance,
 * which holds the logic and keeps no state between calls.
 */
package app.chart.util;

import java.util.Calendar;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DateUtils {
    public final static Companion companion=new Companion(null);

    @JvmStatic
    public static final long endOfMonth(long currentTimeMillis) {
        return companion.endOfMonth(currentTimeMillis);
    }

    @JvmStatic
    public static final boolean isSameDay(long nowTime, long targetTime) {
        return companion.isSameDay(nowTime, targetTime);
    }

    @JvmStatic
    public static final boolean isMonthStart(long targetTime) {
        return companion.isMonthStart(targetTime);
    }

    @JvmStatic
    public static final boolean isSameDayAsToday(long targetTime) {
        return companion.isSameDayAsToday(targetTime);
    }

    public static final class Companion {

        public Companion() {
        }

        /* synthetic */ public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public final long endOfMonth(long currentTimeMillis) {
            // Every result here depends on the default time zone, so the same millis can land on a
            // different day under another zone setting.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(currentTimeMillis);
            // getActualMaximum gives the length of this month, for example 28 or 29 in February
            // and 30 or 31 otherwise, so year and month stay as given.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            // Milliseconds are zeroed, so the result is 23:59:59.000 and a time later in that
            // final second compares as after it.
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTimeInMillis();
        }


        @JvmStatic
        public final boolean isSameDay(long nowTime, long targetTime) {
            Calendar nowCalendar = Calendar.getInstance();
            Calendar targetCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(nowTime);
            targetCalendar.setTimeInMillis(targetTime);
            // Year, month and day must all match, because day of month alone would also match the
            // same date in another month or year.
            return nowCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR) && nowCalendar.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH) && nowCalendar.get(Calendar.DAY_OF_MONTH) == targetCalendar.get(Calendar.DAY_OF_MONTH);
        }


        @JvmStatic
        public final boolean isMonthStart(long targetTime) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(targetTime);
            // Milliseconds are not checked, so 00:00:00.999 on the 1st still counts as the start
            // of the month.
            return cal.get(Calendar.DAY_OF_MONTH) == 1 && cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0 && cal.get(Calendar.SECOND) == 0;
        }

        @JvmStatic
        public final boolean isSameDayAsToday(long targetTime) {
            // nowCalendar keeps the current time, so the same argument can give a different answer
            // once the clock passes midnight.
            Calendar nowCalendar = Calendar.getInstance();
            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.setTimeInMillis(targetTime);
            return nowCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR) && nowCalendar.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH) && nowCalendar.get(Calendar.DAY_OF_MONTH) == targetCalendar.get(Calendar.DAY_OF_MONTH);
        }
    }
}
