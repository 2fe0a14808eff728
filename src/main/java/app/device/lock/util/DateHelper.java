package app.device.lock.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Day bounds of a date, moved by a number of days.
 */
public final class DateHelper {

    private DateHelper() {
    }

    /**
     * 00:00:00.000 of the day that is offsetDays after the date's day (0 is the same day).
     */
    public static Date getStartOfDay(Date date, int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 23:59:59.999 of the day that is offsetDays after the date's day (0 is the same day).
     */
    public static Date getEndOfDay(Date date, int offsetDays) {
        return new Date(getStartOfDay(date, offsetDays + 1).getTime() - 1);
    }
}
