package app.core.common.base.context;

import android.content.Context;

import java.util.TimeZone;

import app.arms.base.util.context.AppContextHolder;

/**
 * The application context, for code without a context of its own; the same one AppContextHolder
 * holds, so it is there once the application's onCreate has begun.
 */
public final class AppContext {

    private AppContext() {
    }

    public static Context get() {
        return AppContextHolder.getContext();
    }

    /** The phone's time zone. */
    public static TimeZone getTimeZone() {
        synchronized (TimeZone.class) {
            TimeZone applied = TimeZone.getDefault();
            TimeZone.setDefault(null);
            TimeZone phone = TimeZone.getDefault();
            TimeZone.setDefault(applied);
            return phone;
        }
    }

    /** The raw offset (without daylight saving) of the phone's time zone, in milliseconds. */
    public static int getRawOffset() {
        return getTimeZone().getRawOffset();
    }

    /**
     * The standard offset (milliseconds) of the current home's time zone as last applied, and the
     * one before it; both start at the phone's offset.
     */
    private static int timezoneOffset = TimeZone.getDefault().getRawOffset();
    private static int lastTimezoneOffset = timezoneOffset;

    public static int getTimezoneOffset() {
        return timezoneOffset;
    }

    public static int getLastTimezoneOffset() {
        return lastTimezoneOffset;
    }

    /** Applies the current home's offset; the one it replaces becomes the last offset. */
    public static void setTimezoneOffset(int offset) {
        lastTimezoneOffset = timezoneOffset;
        timezoneOffset = offset;
    }
}
