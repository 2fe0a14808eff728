package app.device.util2;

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
}
