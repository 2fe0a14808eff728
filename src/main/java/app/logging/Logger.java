package app.logging;

import com.drabevan.external.utils.log.Logs;

/**
 * The app's debug log, written through Logs.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(Object... content) {
        Logs.d(content);
    }

    public static void error(Throwable throwable) {
        Logs.e(throwable);
    }
}
