package device.codec;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times with a pattern in the device's time zone.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String formatMillis(String pattern, long millis) {
        return formatDate(pattern, new Date(millis));
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
