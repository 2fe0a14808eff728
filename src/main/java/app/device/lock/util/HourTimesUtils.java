package app.device.lock.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Times rounded to the lock's time grid: one-time passwords start on a ten-minute mark, timed
 * passwords on a half or full hour.
 */
public final class HourTimesUtils {

    private HourTimesUtils() {
    }

    /**
     * The ten-minute mark at or before the date (10:37:12 gives 10:30:00).
     */
    public static Date getPreTenMillin(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 10 * 10);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The next ten-minute mark after the date (10:37:12 gives 10:40:00).
     */
    public static Date getNextTenMillin(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getPreTenMillin(date));
        calendar.add(Calendar.MINUTE, 10);
        return calendar.getTime();
    }

    /**
     * Now, rounded down to the half or full hour (10:37 gives 10:30, 10:12 gives 10:00).
     */
    public static Date getCurrentHalfOrHourTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) < 30 ? 0 : 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
