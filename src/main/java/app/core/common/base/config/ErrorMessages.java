package app.core.common.base.config;

/**
 * The messages shown for the network errors the app classifies itself (code 20: no connection,
 * code 100: timed out).
 */
public class ErrorMessages {

    public static final String connectFailed = "Network connection failed. Please check your network and try again.";

    public static final String timeout = "The request timed out. Please try again.";
}
