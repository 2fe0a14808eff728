/*
 * Formats timestamps as hour:minute or month/day text, and floors epoch seconds to the start of
 * their hour in the default time zone.
 */
package app.ruler.adapter.util;

import java.util.Calendar;

import device.codec.DateFormatter;

public class TimeUtils {
    public static String formatTime(long timestamp) {
        return DateFormatter.formatMillis("HH:mm", timestamp);
    }

    public static String formatDate(long timestamp) {
        return DateFormatter.formatMillis("MM/dd", timestamp);
    }
    /**
     * Takes and returns epoch seconds; the millisecond field is already zero because the input is
     * whole seconds times 1000, so clearing minutes and seconds is enough.
     */
    public static long floorToHour(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new java.util.Date(timeStamp * 1000));

        // 清除分钟和秒数
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }
}
