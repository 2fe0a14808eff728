package lib.app.core.base.time;

import android.content.Context;

import java.util.Date;

/**
 * Time texts of the alarm logs.
 */
public class DateUtils {

    /**
     * The moment as date and time in the user's own formats (locale and 12/24-hour setting).
     */
    public static String formatTimestamp(Context context, long timestampMillis) {
        Date date = new Date(timestampMillis);
        return android.text.format.DateFormat.getDateFormat(context).format(date) + " "
                + android.text.format.DateFormat.getTimeFormat(context).format(date);
    }
}
