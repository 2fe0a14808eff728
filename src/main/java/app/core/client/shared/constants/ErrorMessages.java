package app.core.client.shared.constants;

/**
 * Messages passed to failure callbacks for failures found on the client.
 */
public class ErrorMessages {
    public static final String EMPTY_DATA = "empty data";
}
