/*
 * Converts both ways between Calendar and the long millisecond count that Room stores.
 */
package account.data.dao;

import androidx.room.TypeConverter;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarConverter {
    @TypeConverter
    @NotNull
    public final Calendar fromTimestamp(long timestamp) {

        // Stored values are signed, so dates before the epoch keep their sign.
        long  value = timestamp;

        // getInstance uses the default time zone and locale, and then only the instant is
        // replaced.
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
        calendar.setTimeInMillis(value);

        return calendar;
    }

    @TypeConverter
    public final long toTimestamp(@Nullable Calendar date) {

        // A null Calendar is stored as 0, so it reads back as the epoch rather than as null.
        return date != null ? date.getTimeInMillis() : 0L;
    }
}
