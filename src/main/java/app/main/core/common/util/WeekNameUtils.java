package app.main.core.common.util;

import android.content.Context;

import java.text.DateFormatSymbols;

/**
 * Names of the days of the week in the app's language.
 */
public final class WeekNameUtils {
    private WeekNameUtils() {
    }

    /**
     * The name of a Calendar.DAY_OF_WEEK value (Calendar.SUNDAY to Calendar.SATURDAY).
     */
    public static String getWeekName(Context context, int dayOfWeek) {
        return new DateFormatSymbols(context.getResources().getConfiguration().locale).getWeekdays()[dayOfWeek];
    }
}
