package app.device.core;

/**
 * Messages passed to a ResultCallback's onFailed.
 */
public class ErrorMessages {
    public static final String loadFailed = "load failed";
}
