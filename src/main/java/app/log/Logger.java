package app.log;

import com.drabevan.external.utils.log.Logs;

/**
 * The app's debug log entry point; it hands the content to the common log.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(Object... content) {
        Logs.d(content);
    }

    public static void debug(Object... content) {
        Logs.d(content);
    }

    public static void info(Object... content) {
        Logs.i(content);
    }

    public static void error(Object... content) {
        Logs.e(content);
    }

    public static void json(String json) {
        Logs.json(json);
    }
}
