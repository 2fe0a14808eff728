package app.core.client.common.config;

/**
 * App-wide settings kept while the app runs: the phone's own raw time-zone offset, saved before the
 * app switches its default time zone to the current home's.
 */
public final class AppConfig {

    private static int timeZoneOffset;

    private AppConfig() {
    }

    public static void setTimeZoneOffset(int offset) {
        timeZoneOffset = offset;
    }
}
